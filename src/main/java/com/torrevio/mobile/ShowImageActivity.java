/*
 * Activity that reads an image file name from the launching intent's "file" extra and passes it to
 * the BigImage view in its show_image layout.
 */
package com.torrevio.mobile;

import android.os.Bundle;

public class ShowImageActivity extends CoreActivity {
    public static final String FILE_PARAMETER_NAME = "file";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        String file = getIntent().getStringExtra(FILE_PARAMETER_NAME);
        BigImage image = (BigImage) findViewById(R.id.image);
        image.setImageFile(file);
    }
}
