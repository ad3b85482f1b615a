/*
 * Shows a single news or event item, passed in the hosting activity's intent under the "Entity"
 * key, which is the key EntityListFragment uses. The view is built once and kept in rootView, so
 * later onCreateView calls return the same view and only the analytics hit is sent again. The call
 * and mail buttons come from the first stored contact, not from the item, and each button is
 * hidden when its value is empty. share is public; it builds a send intent from the image
 * currently shown, the description and the title, and it needs the view to exist.
 */
package net.syritix.hotels.core.components.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.activities.BaseActivity;
import net.syritix.hotels.core.components.activities.ZoomableImageActivity;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.EmptyContact;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.model.entities.NewsSubtitle;
import net.syritix.hotels.core.networking.images.ImageDownloader;
import net.syritix.hotels.core.utils.IntentLauncher;
import net.syritix.hotels.core.utils.Utils;

public class EntityDetailFragment extends Fragment {

	/**
	 * Read once from the intent; it is null when the extra holds no Entity, and in that case
	 * showEntity closes the activity.
	 */
	Entity entity;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skipping this block when rootView already exists keeps the button setup and the image
        // download from running again on a later onCreateView.
        if(rootView == null) {
		    //Read data from the activity intent
		    BaseActivity activity = (BaseActivity) getActivity();

		    rootView = inflater.inflate(R.layout.fragment_entity_detail, null);
		    entity = (Entity) activity.getIntent().getExtras().getSerializable("Entity");
            // Buttons are set up before showEntity, which may finish the activity; they depend
            // only on the stored contact, not on entity.
            initCommandButtons();

            showEntity();
        }

        //Google analytics
        if(entity != null) {
            GoogleAnalytics mGa = GoogleAnalytics.getInstance(getActivity());
            Tracker mT = mGa.newTracker(AppConfig.getInstance().getAnalyticsTrackingId());
            mT.setScreenName("[News/Evento]: " + entity.getTitle());
            mT.send(new HitBuilders.AppViewBuilder().build());
        }

		return rootView;
	}

    private void initCommandButtons() {
        //Contact info
        Contact contact;
        try {
            contact = (Contact) DataManager.getInstance().getAllItems("contatti").get(0);
        } catch (Exception e) {
            contact = new EmptyContact();
        }

        // Turns true as soon as either button gets a listener; if it stays false, the whole button
        // row is hidden.
        boolean existsActions = false;

        final IntentLauncher intentLauncher = new IntentLauncher();

        //Call button
        View callView = rootView.findViewById(R.id.cmd_call);
        final String phone = contact.getPhone();
        // StringNullOrEmpty treats null and an empty string alike, so either value hides the call
        // button.
        if (Utils.StringNullOrEmpty(phone)) callView.setVisibility(View.GONE);
        else {
            callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getActivity is called at click time, not captured when the listener is
                    // created.
                    intentLauncher.makeCall(phone, getActivity());
                }
            });
            existsActions = true;
        }

        //Send message button
        View msgView = rootView.findViewById(R.id.cmd_message);
        final String email = contact.getEmail();
        if (Utils.StringNullOrEmpty(email)) msgView.setVisibility(View.GONE);
        else {
            msgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intentLauncher.sendMail(email, getActivity());
                }
            });
            existsActions = true;
        }

        //Hide layout if necessary
        if(!existsActions) rootView.findViewById(R.id.buttons_container).setVisibility(View.GONE);

        //Colors
        int mainColor = AppConfig.getInstance().getButtonsColor();
        // In the dark theme, white replaces the configured button colour on both icons and both
        // labels.
        if(AppConfig.getInstance().isDark()) mainColor = Color.WHITE;
        ((ImageView)rootView.findViewById(R.id.img_mail)).setColorFilter(mainColor);
        ((ImageView)rootView.findViewById(R.id.img_tel)).setColorFilter(mainColor);
        ((TextView)rootView.findViewById(R.id.txt_mail)).setTextColor(mainColor);
        ((TextView)rootView.findViewById(R.id.txt_tel)).setTextColor(mainColor);
    }

    private void showEntity() {
        if(entity == null) {
            // An item that could not be read closes the hosting activity after the user is told
            // that loading failed.
            Toast.makeText(getActivity(), getResources().getString(R.string.message_loading_failed), Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.entity_img);
            // getIcon is dereferenced directly, so every entity shown here must carry an icon
            // object, even when its file is empty.
            final String imageUrl = entity.getIcon().getFile();
            if(!Utils.StringNullOrEmpty(imageUrl)) {
                // The large 1280x960 resolution is requested here, while list rows ask for
                // 160x120; the progress bar is handed to the downloader along with the view.
                ImageDownloader.get().loadImageWithProgress(
                        imageView,
                        imageUrl,
                        (ProgressBar) rootView.findViewById(R.id.progressBar),
                        ImageDownloader.Resolution.R1280x960);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The zoom screen receives the URL and the title, not the bitmap loaded
                        // here.
                        startActivity(ZoomableImageActivity.getIntent(getActivity(), imageUrl, entity.getTitle()));
                    }
                });
            } else {
                imageView.setImageResource(R.drawable.placeholder);
                // No download runs in this branch, so the progress bar is hidden here.
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

			// Only NewsSubtitle items have a subtitle; for any other item, the view is removed
			// from the layout instead of being left empty.
			if(entity instanceof NewsSubtitle) ((TextView) rootView.findViewById(R.id.entity_subtitle)).setText(((NewsSubtitle)entity).getSubtitle());
			else rootView.findViewById(R.id.entity_subtitle).setVisibility(View.GONE);

            ((TextView) rootView.findViewById(R.id.entity_title)).setText(entity.getTitle());
            ((TextView) rootView.findViewById(R.id.entity_description)).setText(entity.getDescription());
            // The hosting activity's title is replaced with the item title as well.
            getActivity().setTitle(entity.getTitle());
        }
    }

    /**
     * Call this only after onCreateView has built rootView with a non-null entity; it shares
     * whatever bitmap the ImageView holds at the moment of the call.
     */
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The intent is declared as an image share even when no image is attached below.
        sendIntent.setType("image/*");

        ImageView imageView = (ImageView) rootView.findViewById(R.id.entity_img);
        Bitmap imgBitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        // The bitmap is written to the shared MediaStore as "Share_<id>", and the returned URI
        // string is what the receiving app reads. When the insert returns null, only the text is
        // shared.
        String imgBitmapPath = android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imgBitmap, "Share_" + entity.getId(), null);
        if (imgBitmapPath != null) {
            Uri imgBitmapUri =  Uri.parse(imgBitmapPath);
            sendIntent.putExtra(Intent.EXTRA_STREAM, imgBitmapUri);
        }
        // The description is always sent as the text, with or without an image.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getTextToShare());

        String subject = entity.getTitle();
        // Example: title "Spa Day" with subtitle "Saturday" gives the subject "Spa Day -
        // Saturday"; an item that is not a NewsSubtitle uses the title alone.
        if(entity instanceof  NewsSubtitle) subject += " - " + ((NewsSubtitle) entity).getSubtitle();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A chooser is always shown, so the user picks the target app each time.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_chooser_title)));

    }

    private String getTextToShare() {
        return entity.getDescription();
    }

    private Uri getImageUriToShare(Bitmap inImage, String imageFileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        File f;
        try {
            f = new File(Environment.getExternalStorageDirectory() + File.separator + imageFileName + ".jpg");
        } catch (Exception e) {
            //Can't write in external storage. Write in the application data directory
            try {
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                f = new File(info.applicationInfo.dataDir + File.separator + imageFileName + ".jpg");
            } catch (Exception e1) {
                return null;
            }
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(f);
    }



}
