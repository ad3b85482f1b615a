/*
 * Runs the start-up sequence. Local data is loaded on a background thread. If a connection is
 * available, a POST carrying the current language and data version goes to the configured data
 * URL, and another background task applies the response to local storage before HomeActivity
 * opens. With no connection, the home screen opens right after the local load. A stop button lets
 * the user skip the wait: the interrupted flag it sets keeps a pending update from being applied
 * and from opening the home screen again, while goAhead's terminated flag lets HomeActivity start
 * only once.
 */
package net.syritix.hotels.core.components.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.components.HotelGcmManager;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.networking.server.AsyncRequestSender;
import net.syritix.hotels.core.networking.server.OnRequestCompletedListener;
import net.syritix.hotels.core.networking.server.ServerFactory;
import net.syritix.hotels.core.networking.server.ServerRequest;
import net.syritix.hotels.core.utils.Constants;
import net.syritix.hotels.core.utils.Utils;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {


    View stopButton;
    TextView textView;
    /**
     * Set only by the stop button; UpdaterTask reads it both before applying data and before
     * opening the home screen.
     */
    boolean interrupted = false;
    /**
     * Turns true after the first goAhead call starts HomeActivity; any later call then does
     * nothing.
     */
    boolean terminated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Initialize application singleton
        HotelApplication.getInstance().initActivity(this, false);

        //Google analytics
        GoogleAnalytics mGa = GoogleAnalytics.getInstance(this);
        Tracker mT = mGa.newTracker(AppConfig.getInstance().getAnalyticsTrackingId());
        mT.setScreenName("Splash screen");
        mT.send(new HitBuilders.AppViewBuilder().build());

        AppConfig config = AppConfig.getInstance();

        //Set header title
        setTitle(getResources().getString(R.string.app_name));

        findViewById(R.id.splash_container).setBackgroundResource(config.getSplashImageId());
        textView = (TextView) findViewById(R.id.splash_txt);

        //Registrazione GCM
        HotelGcmManager gcmManager = new HotelGcmManager();
        // Nothing later in this class uses gcmManager, so the data load below does not depend on
        // these two calls.
        gcmManager.initRegId(this);
        gcmManager.refresh();

        //Stop button
        stopButton = findViewById(R.id.stop_update_btn);

        int stopBtnColor = AppConfig.getInstance().getSkipUpdateColor();
        ((TextView)stopButton).setTextColor(stopBtnColor);

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: interrupted is set first, so an UpdaterTask that has not yet run
                // skips updateData and does not call goAhead itself.
                interrupted = true;
                DataManager.getInstance().stopUpdating();
                goAhead();
            }
        });

        // The load runs off the main thread, and everything after it continues in onPostExecute on
        // the main thread.
        new MainLoaderTask().execute();
    }

    private void onServerResult(String result) {
        new UpdaterTask().execute(result);
    }

    /**
     * The method is synchronized together with the terminated check, so if the stop button and a
     * finishing UpdaterTask both reach it, HomeActivity still starts once. Example: the update
     * finishes, goAhead starts home and sets terminated; a click right after finds terminated true
     * and returns.
     */
    private synchronized void goAhead() {
        if(!terminated) {
            startActivity(new Intent(this, HomeActivity.class));
            terminated = true;
        }
    }

    class MainLoaderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DataManager.forceLoading();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(Utils.connectionOn(getApplicationContext())) {
                //Get supported type of requests
                ServerFactory factory = ServerFactory.getFactory(ServerFactory.RequestType.POST);
                //Get a request
                ServerRequest serverRequest = factory.newRequest(AppConfig.getInstance().getDataBaseUrl());
                //Add current language and data version
                serverRequest.addParam(Constants.PARAM_LANG, HotelApplication.getInstance().getCurrentLanguage().getCode());
                // The version is read after forceLoading has completed in doInBackground, so it
                // reflects the locally loaded data.
                serverRequest.addParam(Constants.PARAM_VERSION, String.valueOf(DataManager.getInstance().getVersion()));
                //Get an AsyncRequestSender
                AsyncRequestSender sender = factory.getAsyncRequestSender(serverRequest);
                //Send request and add result to local storage
                sender.sendRequestAsync(serverRequest, new OnRequestCompletedListener<String>() {
                    @Override
                    public void onRequestCompleted(String result) {
                        // The listener does not inspect the result; whatever string the sender
                        // delivers is handed to UpdaterTask.
                        onServerResult(result);
                    }
                });
            } else {
                goAhead();
            }
        }
    }

    class UpdaterTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... data) {
            try {
                // If interrupted is already true, the response is dropped and storage keeps what
                // forceLoading loaded.
                if(!interrupted) DataManager.getInstance().updateData(data[0]);
            } catch (JSONException e) {
                // A JSON parse failure is only printed; onPostExecute still runs and, unless
                // interrupted, opens the home screen with the locally loaded data.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // When interrupted, the stop button has already called goAhead, so nothing is done
            // here.
            if(!interrupted) goAhead();
        }

    }
}
