/*
 * Sets a letter's image from a drawable chosen by name: the alphabet and image values joined with
 * an underscore, converted by toRawName, then resolved to a resource id and applied to the view.
 */
package com.torrevio.mobile.alphabets;

import android.content.Context;
import android.widget.ImageView;

import com.torrevio.mobile.Element;

public class Utils {

    public static void loadLetter(Context context, Element element, ImageView view) {
        // For example, alphabet Hebrew and image alef give Hebrew_alef before toRawName converts
        // it.
        String imageName 
            = com.torrevio.mobile.strict.Utils.toRawName(element.getString(Field.alphabet) + "_"
                + element.getString(Field.image));
        view.setImageResource(com.torrevio.mobile.strict.Utils.getDrawableIdentifier(context, imageName));
    }
    
    
}
