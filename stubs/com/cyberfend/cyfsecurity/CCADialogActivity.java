/*
 * Stand-in for the bot-management SDK's challenge screen: a plain screen that shows the title, message
 * and cancel text it is given (under the SDK's hidden extra names) and, on cancel, hands the outcome to
 * ChallengeController. It solves no challenge.
 */
package com.cyberfend.cyfsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import security.ChallengeController;

public class CCADialogActivity extends Activity {
    public TextView title;
    public TextView message;
    public Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.title = new TextView(this);
        this.message = new TextView(this);
        this.cancel = new Button(this);
        this.title.setText(getIntent().getStringExtra(CYFWebViewInitProvider.a("")));
        this.message.setText(getIntent().getStringExtra(CYFWebViewInitProvider.a("")));
        this.cancel.setText(getIntent().getStringExtra(CYFWebViewInitProvider.a("")));
        this.cancel.setTextColor(getIntent().getIntExtra(CYFWebViewInitProvider.a(""), 0xFF000000));
        this.cancel.setOnClickListener(view -> {
            ChallengeController.instance.finish(false);
            finish();
        });
        layout.addView(this.title);
        layout.addView(this.message);
        layout.addView(this.cancel);
        setContentView(layout);
    }
}
