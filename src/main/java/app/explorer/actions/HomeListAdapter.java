/*
 * Builds home-screen rows from ListEntry values and routes taps from them. A click on a view whose
 * id is rowArea loads the entry's path in MainActivity, while a click on the icon area or a long
 * press calls openHomeItem. That method shows a message for special paths, and for an existing
 * directory asks the activity's navigator for a properties dialog over one FileInfo. Each view
 * carries its entry as a tag, and the handlers work only from that tag.
 */
package app.explorer.actions;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.fileops.core.FileInfo;
import app.fileops.core.FileSource;
import app.fileops.core.PathFormatter;
import app.search.ui.ListEntry;

import com.file.manager.windows.file.explorer.classic.MainActivity;
import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

import java.io.File;

public class HomeListAdapter implements View.OnClickListener, View.OnLongClickListener {

        public LayoutInflater inflater;
        public MainActivity activity;
        public FontSet fonts ;

        /**
         * container is used only as the parent for layout params when inflating; createItemView
         * returns the row unattached.
         */
        public ScrollView scrollView; public LinearLayout container;

        public HomeListAdapter(MainActivity activity) {
            this.activity = activity;

            this.fonts = ((App)activity.getApplication()).fontSet;

            inflater = LayoutInflater.from(this.activity);
        }

        /**
         * entry.iconResId supplies the icon, entry.name the title and entry.extra the subtitle.
         * entry.path is the path actually opened. Both the row and its icon area carry the entry
         * as their tag.
         */
        public final View createItemView(ListEntry entry){

            View item = inflater.inflate(R.layout.home_item, container, false);

            ImageView imageView = (ImageView) item.findViewById(R.id.imageView);
            final Drawable drawable = ContextCompat.getDrawable(activity, entry.iconResId);
            imageView.setImageDrawable(drawable);

            TextView text1 = (TextView) item.findViewById(R.id.textView);
            TextView text2 = (TextView) item.findViewById(R.id.textView2);
            text1.setText(entry.name);
            text2.setText(entry.extra);

            item.setTag(entry);
            // The row handles both click and long press, the icon area only click.
            item.setOnClickListener(this);
            item.setOnLongClickListener(this);

            View iconArea = item.findViewById(R.id.iconArea);
            iconArea.setTag(entry);
            iconArea.setOnClickListener(this);

            // Styling is applied after the text is set.
            fonts.applyPrimaryStyle(text1); fonts.applySecondaryStyle(text2);

            return item;
        }


    public void openHomeItem(ListEntry entry){

        System.out.println("======= home "+ entry.path);

        // Special paths show their name and extra in a message dialog instead of being opened.
        if(PathFormatter.isSpecial(entry.path)){
            // The special-path check comes first, so such a path is never turned into a File.
            activity.showMessageDialog(entry.name,entry.extra);

        } else {
            File file = new File(entry.path);

            // Files and missing paths fall through and do nothing.
            if(file.isDirectory() && file.exists()) {
                System.out.println("======= home 2 "+ activity.navigator.isKnownLocation( entry.path));
                // A one-element array describing only this folder, with its modification time and
                // directory flag.
                FileInfo[] infos = {new FileInfo(entry.path, null, file.lastModified(), 0 , file.isDirectory())};
                ExplorerPresenter navigator = activity.navigator;
                navigator.createPropertiesDialog(infos, activity,
                        activity.navigator.isKnownLocation(entry.path), FileSource.UNKNOWN);
            }

        }
    }

        @Override
        public void onClick(View v) {


            Object tag = v.getTag();
            // Views without a ListEntry tag are ignored.
            if(!(tag instanceof ListEntry)) return;

            ListEntry entry = (ListEntry) tag;

            // Any id other than rowArea or iconArea does nothing.
            int id = v.getId();

            if (id == R.id.rowArea) {
                activity.loadPath(entry.path, false,FileSource.UNKNOWN);

            } else if (id == R.id.iconArea) {
                openHomeItem(entry);

            }

        }


        @Override
        public boolean onLongClick(View v) {

            Object tag = v.getTag();
            // Returning false leaves the long press unconsumed when no entry is attached.
            if(!(tag instanceof ListEntry)) return false;

            ListEntry entry = (ListEntry) tag;
            openHomeItem(entry);

            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }


    }
