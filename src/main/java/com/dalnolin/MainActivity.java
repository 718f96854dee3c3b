/*
 * Lets the user pick one of three operator panels, or call a fixed help number, from a single
 * screen. onCreate binds the views and routes every click to onClick through this activity.
 * onClick hides the prompt, shows a detail text for the choice, and swaps a new panel fragment
 * into fr_container. call places or prefills the help call and then closes the activity. The
 * options menu offers an exit that also finishes it.
 */
package com.dalnolin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.dalnolin.Fragment.FrHormuud;
import com.dalnolin.Fragment.FrSomnet;
import com.dalnolin.Fragment.FrSomtel;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
     LinearLayout ln_somnet, ln_somtel, ln_hortel;
    Activity sActivity;
    TextView tv_prom;
    TextView tv_fh;
    FragmentManager manager;
    boolean bn_somtel = false;
    boolean bn_hortel = false;
    boolean bn_somnet = false;
     /**
      * The number that call() dials for the call-center button.
      */
     String phone="0610000000";

    Button btn_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sActivity = this;
        tv_prom = findViewById(R.id.promt);
        tv_fh = findViewById(R.id.faahfaahin);
        ln_somnet = findViewById(R.id.somnet_ln);
        ln_somtel = findViewById(R.id.somtel_ln);
        ln_hortel = findViewById(R.id.hormuud_ln);
        btn_call = findViewById(R.id.btn_call_center);
        // One listener serves all four views, and onClick tells them apart by view id.
        ln_hortel.setOnClickListener(this);
        ln_somnet.setOnClickListener(this);
        ln_somtel.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        manager = getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        // Once any of the four is tapped, the prompt stays hidden, because nothing here makes it
        // visible again.
        tv_prom.setVisibility(View.GONE);
        tv_fh.setVisibility(View.VISIBLE);

        switch (v.getId()) {
            case R.id.somnet_ln:
                FrSomnet somnet = FrSomnet.newInstance();
                // replace removes whatever panel is in fr_container, so only one is shown; a new
                // instance each time starts with default state, such as ChargeFee "0".
                manager.beginTransaction().replace(R.id.fr_container, somnet).commit();
                bn_somnet = true;
                tv_fh.setText(R.string.faahfaahin);
                break;
            case R.id.somtel_ln:
                FrSomtel somtel = FrSomtel.newInstance();
                manager.beginTransaction().replace(R.id.fr_container, somtel).commit();
                bn_somtel = true;
                tv_fh.setText(R.string.faahfaahinSomtel);
                break;
            case R.id.hormuud_ln:
                // The flag is logged before it is set, so this prints false until the first
                // Hormuud tap, then true.
                Log.d("TAG", bn_hortel + " ");
                FrHormuud hormuud = FrHormuud.newInstance();
                manager.beginTransaction().replace(R.id.fr_container, hormuud).commit();
                bn_hortel = true;
                tv_fh.setText(R.string.faahfaahinHortel);
                break;
            case R.id.btn_call_center:
                call();
                break;
        }
    }

    public void call() {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        // Without CALL_PHONE, ACTION_DIAL needs no permission and just opens the dialer with the
        // number filled in.
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
            // Both branches finish the activity right after handing off the intent, so the app
            // screen closes once the call or dialer opens.
            finish();
        } else {
            startActivity(callIntent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.exit_menu) {
            finish();
        }

        // The super result is still returned after finish(), so any handling further up the chain
        // runs as well.
        return super.onOptionsItemSelected(item);

    }
}
