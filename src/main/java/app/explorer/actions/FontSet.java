/*
 * Holds the app's typefaces, sizes and text colors and applies them to TextViews: the primary
 * style uses size 21 with black text, the secondary size 18 with dark gray text. The typefaces are
 * loaded once from assets in the constructor, and the secondary face is the same instance as the
 * primary one.
 */
package app.explorer.actions;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.file.manager.windows.file.explorer.classic.R;

public class FontSet {

    public Context context;
    public Typeface primaryTypeface;
    public Typeface secondaryTypeface;
    public Typeface pixelTypeface;

    public int primarySize = 21;
    public int secondarySize = 18;
    public int tinySize;

    public FontSet(Context context){
        this.context = context;

        String nameSuffix = ".ttf";


        // Asset names are a base name plus ".ttf"; Typeface.createFromAsset throws if the asset is
        // missing.
        primaryTypeface = Typeface.createFromAsset(context.getAssets(), "orange kid" + nameSuffix );
        // Shared instance, so the primary and secondary styles differ only in size and color.
        secondaryTypeface = primaryTypeface;
        tinySize = 13;
        pixelTypeface = Typeface.createFromAsset(context.getAssets(), "EightBitDragon-anqx"+nameSuffix);
    }

    public void applyBlackText(TextView textView){
        textView.setTextColor(  ContextCompat.getColor(context, R.color.colorTextBlack)  );
    }
    public void applyGrayText(TextView textView){
        textView.setTextColor(  ContextCompat.getColor(context, R.color.colorTextDarkGray)  );
    }

    public void applyPrimaryStyle(TextView textView){
        // setTextSize with a plain number uses scaled pixels, so 21 means 21 sp.
        textView.setTypeface(primaryTypeface); textView.setTextSize(primarySize);
        textView.setTextColor(  ContextCompat.getColor(context, R.color.colorTextBlack)  );
    }

    public void applySecondaryStyle(TextView textView){
        textView.setTypeface(secondaryTypeface); textView.setTextSize(secondarySize);
        textView.setTextColor(  ContextCompat.getColor(context, R.color.colorTextDarkGray)  );
    }


}
