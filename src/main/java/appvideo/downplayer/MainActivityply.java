/*
 * Wires the three buttons of the hub layout. Two of them open InstaHomeActivity and
 * DownloadVid_List, and the third hands the typed link, together with the app's name, to
 * GeneratingLinks.Start.
 */
package appvideo.downplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * The hub that the start screen leads to: the social-link downloader, the downloaded videos, and
 * the link generator for a typed link.
 */
public class MainActivityply extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ply);
        // Final so the generate button's listener can read it; the text is read when the button is
        // tapped, so the latest typed link is used.
        final EditText et_url = (EditText) findViewById(R.id.et_url);

        findViewById(R.id.btn_social).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivityply.this, InstaHomeActivity.class));
            }
        });
        findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivityply.this, DownloadVid_List.class));
            }
        });
        findViewById(R.id.btn_generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces around the link are trimmed before it is passed on, so a pasted link with
                // padding arrives bare.
                GeneratingLinks.Start(MainActivityply.this, et_url.getText().toString().trim(), getString(R.string.app_name));
            }
        });
    }
}
