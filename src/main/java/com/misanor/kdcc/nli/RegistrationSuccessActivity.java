/*
 * Shows the registration success layout; tapping Proceed starts RegistrationActivity with a
 * parent_activity extra naming this class, then closes this screen and the ones beneath it in the
 * task.
 */
package com.misanor.kdcc.nli;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public class RegistrationSuccessActivity extends AppCompatActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_success);
        AppUtils.disableAutofill(this);

        final TextView successText = (TextView) findViewById(R.id.tvSuccess);

        Button btnProceed = (Button) findViewById(R.id.btn_proceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                Intent forgotActivity = new Intent(RegistrationSuccessActivity.this, RegistrationActivity.class);
                forgotActivity.putExtra("parent_activity", "com.misanor.kdcc.nli.RegistrationSuccessActivity");
                startActivity(forgotActivity);
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, so back from RegistrationActivity cannot return to this screen or
                // the ones before it.
                finishAffinity();
                finish();
            }
        });


    }

    public static final int defaultCode = 0;
}
