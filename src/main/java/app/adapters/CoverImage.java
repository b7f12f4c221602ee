/*
 * Gives every adapter in this package one rule for covers. A missing picture loads the bundled
 * placeholder directly. A real address loads through Picasso, with the placeholder shown until the
 * image arrives.
 */
package app.adapters;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ir.ahangat.apk.R;

/**
 * Loads a cover into a row of the adapters of this package. Items without a picture carry an
 * empty string or the text "null"; they get the placeholder without a request.
 */
final class CoverImage {

    private CoverImage() {
    }

    static void load(String image, ImageView view) {
        // The null check comes first so the string tests are never called on null.
        if (image == null || image.isEmpty() || image.equals("null")) {
            Picasso.get().load(R.drawable.placeholder_song).into(view);
        } else {
            Picasso.get().load(image).placeholder(R.drawable.placeholder_song).into(view);
        }
    }
}
