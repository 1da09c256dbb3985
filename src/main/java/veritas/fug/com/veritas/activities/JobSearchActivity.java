/*
 * Only inflates the job search layout and adds no behaviour of its own.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.R;

public class JobSearchActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_search);
    }
}
