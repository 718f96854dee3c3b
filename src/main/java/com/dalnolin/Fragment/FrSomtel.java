/*
 * Shows nine amount buttons and, on a tap, builds a phone code for that amount and hands it to the
 * system. findView tags the buttons 1 to 9 and gives each the same listener, which turns the tag
 * into ChargeFee and calls checkPerm. Depending on whether CALL_PHONE is granted, checkPerm sends
 * the code as a direct call through ussd or as a prefilled dialer through dial.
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

public class FrSomtel extends Fragment {

    FrameLayout frameLayout;
    Activity sActivity;


    ArrayList<TextView> textV;
    /**
     * Stays "0" until the first tap, and after that holds the last amount chosen.
     */
    String ChargeFee = "0";

     String AccNo = "00000000";

    TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9;


    public static FrSomtel newInstance() {

        return new FrSomtel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fr_somtel, container, false);
        // Stored so that checkPerm has a Context when a button is tapped later.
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
            // Depends on the nine button ids being consecutive integers, so that text_1 + (i - 1)
            // is the i-th button; i = 9 reaches text_9.
            TextView textView1 = view.findViewById(R.id.text_1 + i - 1);
            // The position tag, an autoboxed Integer, is the only thing the shared listener reads.
            textView1.setTag(i);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fee is simply the button's position, so tag 4 gives "4" and tag 9 gives
                    // "9".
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

                        ChargeFee = "6";
                    } else if (((Integer) v.getTag()).intValue() == 7) {

                        ChargeFee = "7";
                    } else if (((Integer) v.getTag()).intValue() == 8) {

                        ChargeFee = "8";
                    } else if (((Integer) v.getTag()).intValue() == 9) {

                        ChargeFee = "9";
                    }
                    checkPerm(ChargeFee);

                }

            });

            textV.add(textView1);
        }


    }

    /**
     * ACTION_CALL needs CALL_PHONE, so without that permission the code falls back to ACTION_DIAL,
     * which needs none and waits for the user to press call.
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
        // The '#' is escaped to %23 so that Uri.parse keeps it as part of the number and does not
        // start a fragment there.
        String ussd = Uri.encode("*799*" +  AccNo + "*" + price + "#");
        startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)), 1);
    }

    private void dial(String price) {
        String ussd = "*799*" +  AccNo + "*" + ChargeFee + "#";
        // No manual escaping is done here because Uri.fromParts encodes the number part itself.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", ussd, null)));
    }


}
