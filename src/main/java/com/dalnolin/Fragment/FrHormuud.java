/*
 * Shows nine fixed-price buttons and, when one is tapped, hands a phone code for that amount to
 * the system. onCreateView inflates the layout, and findView tags each button with its position
 * from 1 to 9 and gives it a listener. The listener maps the tag to a fee string, stores it in
 * ChargeFee and passes it to checkPerm. checkPerm then calls either ussd, which starts the call at
 * once, or dial, which only opens the dialer, depending on whether CALL_PHONE is granted.
 */
package com.dalnolin.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dalnolin.R;

import java.util.ArrayList;

public class FrHormuud extends Fragment {

    FrameLayout frameLayout;
    Activity sActivity;

    TextView tv_prom;
    ArrayList<TextView> textV;
    /**
     * Holds the fee from the last tap as text, because it is pasted straight into the code string;
     * it is "0" until a button is tapped.
     */
    String ChargeFee = "0";
    TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9;

     String AccNo = "00000000";


    public static FrHormuud newInstance() {

        return new FrHormuud();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fr_hormuud, container, false);
        // checkPerm needs this as the Context for the permission check, so it is captured while
        // the view is being created.
        sActivity = getActivity();

        findView(view);

        return view;
    }

    private void findView(View view) {
        frameLayout = view.findViewById(R.id.fr_container);

        tv_1 = view.findViewById(R.id.text_1);
        tv_2 = view.findViewById(R.id.text_2);
        tv_3 = view.findViewById(R.id.text_3);
        tv_4 = view.findViewById(R.id.text_4);
        tv_5 = view.findViewById(R.id.text_5);
        tv_6 = view.findViewById(R.id.text_6);
        tv_7 = view.findViewById(R.id.text_7);
        tv_8 = view.findViewById(R.id.text_8);
        tv_9 = view.findViewById(R.id.text_9);
        textV = new ArrayList<>();
        TextView textView = view.findViewById(R.id.text_1);
        textV.add(textView);
        for (int i = 1; i <= 9; i++) {
            // Relies on text_1 through text_9 having consecutive generated id values, so that
            // text_1 + (i - 1) reaches the i-th button; for i = 1 this is text_1 itself.
            TextView textView1 = view.findViewById(R.id.text_1 + i - 1);
            // The autoboxed Integer tag is the only thing the shared listener body uses to tell
            // the nine buttons apart.
            textView1.setTag(i);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buttons 1 to 5 give the same number as their position, and 6 to 9 give 10,
                    // 20, 30 and 50; for example, the sixth button sets ChargeFee to "10".
                    if (((Integer) v.getTag()).intValue() == 1) {

                        ChargeFee = "1";
                    } else if (((Integer) v.getTag()).intValue() == 2) {

                        ChargeFee = "2";
                    } else if (((Integer) v.getTag()).intValue() == 3) {

                        ChargeFee = "3";
                    } else if (((Integer) v.getTag()).intValue() == 4) {

                        ChargeFee = "4";
                    } else if (((Integer) v.getTag()).intValue() == 5) {

                        ChargeFee = "5";
                    } else if (((Integer) v.getTag()).intValue() == 6) {

                        ChargeFee = "10";
                    } else if (((Integer) v.getTag()).intValue() == 7) {

                        ChargeFee = "20";
                    } else if (((Integer) v.getTag()).intValue() == 8) {

                        ChargeFee = "30";
                    } else if (((Integer) v.getTag()).intValue() == 9) {

                        ChargeFee = "50";
                    }
                    checkPerm(ChargeFee);
                }

            });
            textV.add(textView1);
        }

    }

    /**
     * With CALL_PHONE granted, ACTION_CALL dials at once; otherwise ACTION_DIAL, which needs no
     * permission, opens the dialer prefilled and leaves the user to press call.
     */
    public void checkPerm(String price) {
        if (ActivityCompat.checkSelfPermission(sActivity,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            dial(price);
        } else {
            ussd(price);
        }
    }

    private void ussd(String price) {
        // Uri.encode escapes the trailing '#' as %23, so Uri.parse keeps it in the number instead
        // of treating it as the start of a fragment; '*' is left unescaped.
        String ussd = Uri.encode("*799*" +  AccNo + "*" + price + "#");
        startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)), 1);
    }

    private void dial(String price) {
        String ussd = "*799*" +  AccNo + "*" + ChargeFee + "#";
        // Uri.fromParts encodes the scheme-specific part itself, so the raw code string is passed
        // in here.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", ussd, null)));
    }



}
