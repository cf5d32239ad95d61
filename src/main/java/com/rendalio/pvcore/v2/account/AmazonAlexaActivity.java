/*
 * Shows a voice-assistant help screen inside SimpleNavActivity's child content and, when the
 * get-started button is tapped, opens a guide document in whatever app handles web links.
 */
package com.rendalio.pvcore.v2.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.common.SimpleNavActivity;

public class AmazonAlexaActivity extends SimpleNavActivity {

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Content is set before binding so the get_started view exists when its click is bound.
        setChildContent(R.layout.v2_activity_amazon_alexa);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.get_started)
    void OnClickStart(){
        Uri uri =  Uri.parse("https://cdn.vendor-docs.example/static/documents/powerview-app-amazon-alexa-guide.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
