/*
 * Lists every stored item under the key passed in the hosting activity's intent, sorted by
 * ascending order value. A tapped item opens in ContactsActivity or in EntityDetailActivity,
 * depending on the EntityType also passed in the intent. onCreateView reads the list from
 * DataManager and hands it to an inner adapter, which builds rows with a title, an optional
 * subtitle and a small thumbnail. A null list from DataManager closes the activity after a failure
 * message.
 */
package net.syritix.hotels.core.components.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.activities.ContactsActivity;
import net.syritix.hotels.core.components.activities.EntityDetailActivity;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.model.entities.EntityType;
import net.syritix.hotels.core.model.entities.NewsSubtitle;
import net.syritix.hotels.core.networking.images.ImageDownloader;
import net.syritix.hotels.core.utils.Utils;

public class EntityListFragment extends Fragment {

    /**
     * Sorted in place in onCreateView; the adapter receives this same list, so row positions and
     * click positions index the same items.
     */
    List<Entity> entities;
    String key;
    EntityType type;
    View rootView;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_entity_list, null);

        //Get information
        Bundle extras = activity.getIntent().getExtras();
        // Both values come from the launching intent: key selects the DataManager collection, and
        // type only decides which screen a tap opens.
        key = extras.getString("EntityKey");

        type = (EntityType) extras.getSerializable("EntityType");
        entities = DataManager.getInstance().getAllItems(key);
        if (entities != null) {
            Collections.sort(entities, new Comparator<Entity>() {
                @Override
                public int compare(Entity entity, Entity entity2) {
                    // getOrder returns an object, which > unboxes and equals compares for ties.
                    // Example: orders 5 and 2 give 1, so 2 sorts first. Orders 3 and 3 give 0 and
                    // keep their relative order, since Collections.sort is stable.
                    return (entity.getOrder() > entity2.getOrder()) ? 1 : (entity.getOrder().equals(entity2.getOrder())) ? 0 : -1;
                }
            });
        }

        showEntities();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showEntities() {
        if (entities == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.message_loading_failed), Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            //create adapter for entity list
            listView = (ListView) rootView.findViewById(R.id.entities_lv);
            listView.setAdapter(new EntityListAdapter(getActivity(),
                    entities));

            //OnclickListener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The Contacts type requires every item under the key to be a Contact, because
                    // of the cast below.
                    if (type == EntityType.Contacts) {
                        Intent intent = new Intent(getActivity(), ContactsActivity.class);
                        Contact contact = (Contact) entities.get(position);
                        // Passed under "contact", while the other branch uses "Entity", the key
                        // EntityDetailFragment reads.
                        intent.putExtra("contact", contact);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), EntityDetailActivity.class);
                        intent.putExtra("Entity", entities.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Adapter over the already sorted list; it neither copies nor re-sorts it.
     */
    private class EntityListAdapter extends BaseAdapter {

        List<Entity> entities;
        private LayoutInflater inflater;
        private Activity containerActivity;

        ViewGroup.LayoutParams params;

        private EntityListAdapter(Activity act,
                                  List<Entity> entitiesList) {
            containerActivity = act;
            entities = entitiesList;

            inflater = (LayoutInflater) containerActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            params = new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.news_item_height), ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int location) {
            return entities.get(location);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Read for each row, so a change to the theme setting shows as rows are rebuilt.
            boolean isDark = AppConfig.getInstance().isDark();

            //get a reference to the entity in the list for its position
            final Entity entity = entities.get(position);

            View view = convertView;

            // Recycled rows are reused, so every visible field below must be set on each call;
            // that is why the subtitle is made visible again and not only hidden.
            if (view == null)
                view = inflater.inflate(R.layout.item_news, listView, false);

            TextView titleView = (TextView) view.findViewById(R.id.entity_title);
            titleView.setText(entity.getTitle());

            final TextView subtitleTv = (TextView) view.findViewById(R.id.entity_subtitle);
            if (entity instanceof NewsSubtitle && !Utils.StringNullOrEmpty(((NewsSubtitle) entity).getSubtitle())) {
                NewsSubtitle news = (NewsSubtitle) entity;
                subtitleTv.setText(news.getSubtitle());
                subtitleTv.setVisibility(View.VISIBLE);
            }  else subtitleTv.setVisibility(View.GONE);

            // Colours change only in dark mode; otherwise the layout's own colours stay.
            if(isDark) {
                titleView.setTextColor(Color.WHITE);
                subtitleTv.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.BLACK);
            }

            final String imageUrl = entity.getIcon().getFile();

            // Thumbnails use the small 160x120 resolution, against 1280x960 on the detail screen.
            if(!Utils.StringNullOrEmpty(imageUrl)) {
                ImageDownloader.get().loadImageOnImageView(
                        (ImageView) view.findViewById(R.id.entity_img), imageUrl, ImageDownloader.Resolution.R160x120);
            } else {
                ((ImageView) view.findViewById(R.id.entity_img)).setImageResource(R.drawable.placeholder);
                // No download runs in this branch, so the row's progress bar is hidden.
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            return view;
        }
    }
}
