/*
 * Shows a grid of thumbnails for the entities that DataManager returns under the activity's
 * "EntityKey" extra, sorted ascending by order. The same sorted list backs the adapter and the
 * click listener, so a grid position maps to the same entity in both. Thumbnails load at 160x120
 * through ImageDownloader. A tap opens the entity's icon file at 1280x960 in
 * ZoomableImageActivity, titled with the entity's title.
 */
package net.syritix.hotels.core.components.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.activities.ZoomableImageActivity;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.networking.images.ImageDownloader;

/**
 * Thumbnails of the images stored under the intent extra "EntityKey", ordered by getOrder(). A
 * tap opens the image in ZoomableImageActivity.
 */
public class GalleryThumbsFragment extends Fragment {

    List<Entity> entities;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_thumbs, container, false);

        // The key comes from the hosting activity's intent, so that activity must be started with
        // the EntityKey extra.
        String key = getActivity().getIntent().getExtras().getString("EntityKey");
        entities = DataManager.getInstance().getAllItems(key);
        // Sorts in place by order. For example, orders 3, 1, 2 become 1, 2, 3. Collections.sort is
        // stable, so entities with equal orders keep their DataManager order.
        Collections.sort(entities, new Comparator<Entity>() {
            @Override
            public int compare(Entity entity, Entity entity2) {
                return entity.getOrder().compareTo(entity2.getOrder());
            }
        });

        GridView gridView = (GridView) rootView.findViewById(R.id.gallery_grid);
        gridView.setAdapter(new ThumbsAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Entity entity = entities.get(position);
                // The icon file is passed as the image URL. ImageDownloader adds the base URL to
                // it.
                startActivity(ZoomableImageActivity.getIntent(getActivity(),
                        entity.getIcon().getFile(), entity.getTitle()));
            }
        });

        return rootView;
    }

    private class ThumbsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Entities have string ids, so the position serves as the long id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell already has its size and crop set, so only new cells get configured.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getActivity());
                // Converts 90 dp to pixels. For example, a density of 2 gives a 180 px high cell.
                int height = (int) (90 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Runs for recycled cells too. ImageDownloader tags the view with the new key, so a
            // slower download for the cell's previous position does not overwrite this image.
            ImageDownloader.get().loadImageOnImageView(imageView,
                    entities.get(position).getIcon().getFile(), ImageDownloader.Resolution.R160x120);
            return imageView;
        }
    }
}
