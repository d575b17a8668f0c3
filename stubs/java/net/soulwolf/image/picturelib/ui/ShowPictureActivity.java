/*
 * Stand-in for the picture library's viewer (not served by any registry): shows the image of
 * its intent data.
 */
package net.soulwolf.image.picturelib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class ShowPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(getIntent().getData());
        setContentView(imageView);
    }
}
