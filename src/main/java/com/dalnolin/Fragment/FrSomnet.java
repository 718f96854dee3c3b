/*
 * Shows nine amount buttons and sends a phone code for the tapped one, using either built-in
 * labels and fees or nine price and value pairs read through Helper. findView first attaches
 * listeners with fixed fees. It then checks stored price and value entries to choose a path.
 * getDataFromStrings uses resource labels plus Stringclick's fixed fees, while getDataFromSh loads
 * priceList and valueList and, through setData and click, labels the buttons from them and charges
 * the stored price. The last listener attached to a button replaces earlier ones, so the chosen
 * path decides what a tap charges. checkPerm, ussd and dial then turn ChargeFee into a call or a
 * prefilled dialer.
 */
package com.dalnolin.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnolin.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class FrSomnet extends Fragment {

    FrameLayout frameLayout;
    Activity sActivity;
    /**
     * Filled by getDataFromSh at indexes 0 to 8 and read by setData and by click's listeners, so
     * click charges whatever getDataFromSh loaded.
     */
    final List<String> valueList = new ArrayList<>();
    final List<String> priceList = new ArrayList<>();
    Helper helper = new Helper();

    ArrayList<TextView> textV;
    String ChargeFee = "0";
    String AccNo = "00000000";


    TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9;

    /**
     * Kept as a field because Stringclick and click look the buttons up again after onCreateView
     * has returned.
     */
    View view;

    public static FrSomnet newInstance() {

        return new FrSomnet();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_fr_somnet, container, false);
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
            // Relies on text_1 through text_9 being consecutive id values, so text_1 + (i - 1) is
            // the i-th button.
            TextView textView1 = view.findViewById(R.id.text_1 + i - 1);
            textView1.setTag(i);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These are the default fees: button 1 is "0.5", buttons 2 to 6 are "1" to
                    // "5", and 7 to 9 are "10", "20" and "30"; for example, tag 7 sets "10".
                    if (((Integer) v.getTag()).intValue() == 1) {

                        ChargeFee = "0.5";
                    } else if (((Integer) v.getTag()).intValue() == 2) {

                        ChargeFee = "1";
                    } else if (((Integer) v.getTag()).intValue() == 3) {

                        ChargeFee = "2";
                    } else if (((Integer) v.getTag()).intValue() == 4) {

                        ChargeFee = "3";
                    } else if (((Integer) v.getTag()).intValue() == 5) {

                        ChargeFee = "4";
                    } else if (((Integer) v.getTag()).intValue() == 6) {

                        ChargeFee = "5";
                    } else if (((Integer) v.getTag()).intValue() == 7) {

                        ChargeFee = "10";
                    } else if (((Integer) v.getTag()).intValue() == 8) {

                        ChargeFee = "20";
                    } else if (((Integer) v.getTag()).intValue() == 9) {

                        ChargeFee = "30";
                    }
                    checkPerm(ChargeFee);
                }

            });
            textV.add(textView1);

        }

        // These are only read to choose between the built-in and the stored data.
        String price = helper.getPrice("price7", getActivity());
        String value = helper.getValue("value7", getActivity());

        // The non-short-circuit | evaluates both equals calls, and the built-in path is taken if
        // either entry is empty.
        if ((price.equals("") | value.equals(""))) {
            getDataFromStrings();

        } else {
            getDataFromSh(getActivity());

        }


    }

    /**
     * With CALL_PHONE granted the call starts directly; without it, ACTION_DIAL needs no
     * permission and only prefills the dialer.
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
        // Escaping turns the final '#' into %23 so Uri.parse does not cut the number at a fragment
        // marker.
        String ussd = Uri.encode("*799*" +  AccNo + "*" + price + "#");
        startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)), 1);
    }

    private void dial(String price) {
         String ussd = "*799*" +  AccNo + "*" + ChargeFee + "#";
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", ussd, null)));
    }



    /**
     * Loads the nine pairs under keys "price0"/"value0" through "price8"/"value8", then checks
     * "price6"/"value6" directly in the "MyPref" preferences before using them.
     */
    private void getDataFromSh(Context context) {

        for (int i = 0; i < 9; i++) {
            String priceKey = "price" + i;
            String valueKey = "value" + i;
            // On lists that start empty, add(i, …) with i counting up from 0 puts the i-th entry
            // at index i; for example, "price3" ends up at priceList index 3.
            priceList.add(i, helper.getPrice(priceKey, context));
            valueList.add(i, helper.getValue(valueKey, context));
        }

        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        String price = prefs.getString("price6", "");
        String value = prefs.getString("value6", "");

        // Without them the built-in labels and listeners stay; setData runs only otherwise.
        if ("".equals(price) | "".equals(value)) {
            getDataFromStrings();
        } else {
            setData(priceList, valueList);
        }

    }

    /**
     * Both the labels and the fees come from fixed values here, and nothing is read from
     * priceList.
     */
    private void getDataFromStrings() {
        tv_1.setText(R.string.onedollar);
        tv_2.setText(R.string.twentydollar);
        tv_3.setText(R.string.threedollar);
        tv_4.setText(R.string.fourdollar);
        tv_5.setText(R.string.fivedollar);
        tv_6.setText(R.string.tendollar);
        tv_7.setText(R.string.fifteendollar);
        tv_8.setText(R.string.twentydollar);
        tv_9.setText(R.string.thirtydollar);
        // Reattaches the fixed-fee listeners, replacing the ones findView set on the same buttons.
        Stringclick();
    }

    /**
     * Requires at least nine entries in each list; getDataFromSh always supplies nine.
     */
    protected void setData(List<String> pri, List<String> val) {
        // For example, a price of "2" and a value of "500" make the label "$2", a new line, then
        // "500 MB".
        tv_1.setText("$" + pri.get(0) + "\n" + val.get(0) + " MB");
        tv_2.setText("$" + pri.get(1) + "\n" + val.get(1) + " MB");
        tv_3.setText("$" + pri.get(2) + "\n" + val.get(2) + " MB");
        tv_4.setText("$" + pri.get(3) + "\n" + val.get(3) + " MB");
        tv_5.setText("$" + pri.get(4) + "\n" + val.get(4) + " MB");
        tv_6.setText("$" + pri.get(5) + "\n" + val.get(5) + " MB");
        tv_7.setText("$" + pri.get(6) + "\n" + val.get(6) + " MB");
        tv_8.setText("$" + pri.get(7) + "\n" + val.get(7) + " MB");
        tv_9.setText("$" + pri.get(8) + "\n" + val.get(8) + " MB");
        // Makes the fee charged on each button the same stored price that its label now shows.
        click();
    }



    private void Stringclick() {
        TextView textView = view.findViewById(R.id.text_1);
        textV.add(textView);
        for (int i = 1; i <= 9; i++) {
            TextView textView1 = view.findViewById(R.id.text_1 + i - 1);
            textView1.setTag(i);
            // setOnClickListener keeps one listener per view, so this one takes over from the
            // listener findView attached.
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((Integer) v.getTag()).intValue() == 1) {

                        ChargeFee = "0.5";

                    } else if (((Integer) v.getTag()).intValue() == 2) {

                        ChargeFee = "1";
                    } else if (((Integer) v.getTag()).intValue() == 3) {

                        ChargeFee = "2";
                    } else if (((Integer) v.getTag()).intValue() == 4) {

                        ChargeFee = "3";
                    } else if (((Integer) v.getTag()).intValue() == 5) {

                        ChargeFee = "4";
                    } else if (((Integer) v.getTag()).intValue() == 6) {

                        ChargeFee = "5";
                    } else if (((Integer) v.getTag()).intValue() == 7) {

                        ChargeFee = "10";
                    } else if (((Integer) v.getTag()).intValue() == 8) {

                        ChargeFee = "20";
                    } else if (((Integer) v.getTag()).intValue() == 9) {
                        ChargeFee = "30";
                    }
                    checkPerm(ChargeFee);
                }

            });
            textV.add(textView1);

        }
    }

    /**
     * Same tag scheme as findView, but the fee comes from priceList at index tag − 1, so the
     * stored prices replace the fixed ones.
     */
    private void click() {
        TextView textView = view.findViewById(R.id.text_1);
        textV.add(textView);
        for (int i = 1; i <= 9; i++) {
            TextView textView1 = view.findViewById(R.id.text_1 + i - 1);
            textView1.setTag(i);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((Integer) v.getTag()).intValue() == 1) {

                        // For example, if "price0" was "3", tapping the first button sets
                        // ChargeFee to "3".
                        ChargeFee = priceList.get(0);

                    } else if (((Integer) v.getTag()).intValue() == 2) {

                        ChargeFee = priceList.get(1);
                    } else if (((Integer) v.getTag()).intValue() == 3) {

                        ChargeFee = priceList.get(2);
                    } else if (((Integer) v.getTag()).intValue() == 4) {

                        ChargeFee = priceList.get(3);
                    } else if (((Integer) v.getTag()).intValue() == 5) {

                        ChargeFee = priceList.get(4);
                    } else if (((Integer) v.getTag()).intValue() == 6) {

                        ChargeFee = priceList.get(5);
                    } else if (((Integer) v.getTag()).intValue() == 7) {

                        ChargeFee = priceList.get(6);
                    } else if (((Integer) v.getTag()).intValue() == 8) {

                        ChargeFee = priceList.get(7);
                    } else if (((Integer) v.getTag()).intValue() == 9) {

                        ChargeFee = priceList.get(8);
                    }
                    checkPerm(ChargeFee);
                }

            });
            textV.add(textView1);
        }
    }
}
