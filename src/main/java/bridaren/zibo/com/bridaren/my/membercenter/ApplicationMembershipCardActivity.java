/*
 * Shows the membership card application screen by inflating its layout. It adds no listeners,
 * network requests or state of its own.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bridaren.zibo.com.bridaren.R;

public class ApplicationMembershipCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_membership_card);
    }
}
