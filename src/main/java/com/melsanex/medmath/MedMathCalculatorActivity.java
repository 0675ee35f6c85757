/*
 * Runs one medical math calculator screen. The calculator picked from the page path supplies a
 * spec of input and result fields; the activity inflates a row for each field and drives a numeric
 * keyboard that it adds as a separate window. Values flow from the row views through collectInputs
 * into a map of InputValue objects, and calculateField hands that map to the calculator once per
 * result row. calculate joins the returned "tag@@@value@@@unit;" pieces and stores them as a
 * history event for the page, and findSavedValues splits the same format out of extraInfo to
 * refill rows when the screen is built. Unit choices go through numbered dialogs that find their
 * row through the shared selectedTag field, and updateCalculateButton re-runs validation after
 * edits so the keyboard's action key switches between next and calculate.
 */
package com.melsanex.medmath;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.AppPreferences;
import com.melsanex.logging.EpocLogger;
import com.melsanex.medmath.calculator.DosingCalculator;
import com.melsanex.medmath.calculator.DripRateCalculator;
import com.melsanex.medmath.calculator.MedMathAbstractCalculator;
import com.melsanex.medmath.calculator.MedMathAbstractCalculator.CalculatorSpec;
import com.melsanex.medmath.calculator.MedMathAbstractCalculator.InputField;
import com.melsanex.medmath.calculator.MedMathAbstractCalculator.InputValue;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;
import com.melsanex.view.MedMathEditText;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for the calculate, reset, info and unit buttons and as the action
 * listener of the keyboard it creates, so one onClick and one onRelease handle every button and
 * key press on this screen.
 */
public class MedMathCalculatorActivity extends BaseActivity implements View.OnClickListener, KeyboardView.OnKeyboardActionListener {

    /**
     * Multiplying by this turns centimetres into inches in validateIbwHeight, for example 160 cm ×
     * 0.3937 = 62.99 in.
     */
    protected static final float CENTIMETERS_TO_INCHES_CONV = 0.3937f;
    /**
     * The two pressure factors are reciprocals (0.13332237 × 7.5006168 ≈ 1.0000001), from
     * 101.325 kPa per 760 mmHg.
     */
    protected static final float mmHgToKPA = 0.13332237f;
    /**
     * Both pressure factors are applied only in convertPressure, and only to the rows tagged "p
     * Atm" and "p H20".
     */
    protected static final float KPAtommHg = 7.5006168f;
    /**
     * validateIbwHeight rejects ideal body weight input when the height, converted to inches, is
     * below this value.
     */
    private final float minIbwHeightInches = 60.0F;
    /**
     * Position in the keyboard's key list of the single key whose code switches between
     * NEXT_KEY_CODE and CALCULATE_KEY_CODE; initKeyboard finds it, and showCalculateKey and
     * showNextKey rewrite that key in place.
     */
    private int calculateKeyIndex = 0;
    /**
     * Created again on every initKeyboard call and attached through the WindowManager, not through
     * the content layout, so it floats above the activity and has to be removed by hand in onPause
     * and onDestroy.
     */
    private KeyboardView keyboardView;
    /**
     * Looked up once in initActionBar from the page path; the view-building and calculation
     * methods call it without a null check.
     */
    private MedMathAbstractCalculator calculator;
    /**
     * Lets onExtrasLoaded apply the preferred units only the first time extras arrive without a
     * saved record, so a later call keeps units the user picked.
     */
    private boolean initialLoad = true;
    /**
     * These four strings come from query parameters of the page URI in initActionBar and stay null
     * when a parameter is absent, which hides the matching text view or falls back to the spec
     * title.
     */
    private String dosingText;
    private String subtitleText;
    private String drugName;
    private String drugTitle;
    /**
     * Last dialog passed through onPrepareDialog; refreshOnConfigChange dismisses and shows it
     * again after a rotation.
     */
    private Dialog currentDialog;
    /**
     * Holds the same value as warningDialogKey, so the warning dialog shown under one constant is
     * dismissed under the other.
     */
    private final int warningDialogId = -5;
    /**
     * Tag of the row whose unit button was clicked; onClick sets it before showDialogSafely, and
     * each dialog builder copies it into a local so its listener acts on the row that was current
     * when the dialog was built.
     */
    private String selectedTag;
    /**
     * onPrepareDialog copies this into the warning dialog each time it is shown, so a reused
     * dialog displays the newest text rather than the text it was first built with.
     */
    private String warningMessage;
    private AppPreferences appSettings;
    /**
     * Keyboard key codes reported by the calculator keyboard
     */
    private static final int NEXT_KEY_CODE = -1;
    private static final int CLEAR_KEY_CODE = -3;
    private static final int CALCULATE_KEY_CODE = -4;
    private static final int RESET_KEY_CODE = -5;
    /**
     * These are the character codes of '.' and '0' to '9', so subtracting NUMBER_KEY_MIN gives the
     * digit; for example key 55 − 48 = 7.
     */
    private static final int DECIMAL_KEY_CODE = 46;
    private static final int NUMBER_KEY_MIN = 48;
    private static final int NUMBER_KEY_MAX = 57;

    // Specifies whether or not the keyboard should be displayed
    private boolean keyboardShown = true;


    /**
     * Interface for listening to changes in values of input fields
     */
    public interface ValueChangeListener {
        /**
         * Invoked on value change of the field.
         * 
         * @param keyValue
         *            key of the field changed
         * @param value
         *            new value
         */
        void onValueChanged(String keyValue, String value);
    }

    /**
     * ValueChangeListener reference
     */
    private ValueChangeListener valueChangeListener;
    /**
     * Dialog ids
     */
    private final int unitDialogId = -1;
    /**
     * Dialog ids are negative and are used with showDialogSafely and dismissDialogSafely;
     * onCreateDialog switches on them to decide which list or message to build.
     */
    private final int resultUnitDialogId = -2;
    private final int formDialogId = -4;
    private final int warningDialogKey = -5;
    /**
     * Its dialog sets the unit text and also relabels the unit conversion rows by the chosen list
     * position through refreshDoseUnitsByIndex.
     */
    private final int unitConvDialogId = -6;
    private final int switchDialogId = -7;
    /**
     * Built by createUnitDialog, which narrows the unit list to the solution units that the drip
     * rate calculator allows.
     */
    private final int unitListDialogId = -8;

    /**
     * No args constructor
     */
    public MedMathCalculatorActivity() {
        super(true);
    }

    /**
     * Turns the shared action key into the calculate key by changing both its label and its code,
     * so the next release of that key reaches the CALCULATE_KEY_CODE branch of onRelease; with
     * activate false only the key data changes and nothing is redrawn.
     */
    @SuppressWarnings("rawtypes")
    private void showCalculateKey(boolean activate) {
        if (keyboardView != null) {
            List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
            Keyboard.Key nextKey = keys.get(calculateKeyIndex);
            nextKey.label = getResources().getString(R.string.medmath_calculate_button);
            nextKey.codes = new int[] { CALCULATE_KEY_CODE };
            if (activate) {
                try {
                    // KeyboardView.invalidateKey is reached through reflection; any failure is
                    // caught and logged at debug level, and the label then stays stale on screen
                    // until the keyboard is redrawn.
                    Method mInvalidate = keyboardView.getClass().getMethod("invalidateKey", new Class[] { Integer.TYPE });
                    if (mInvalidate != null) {
                        mInvalidate.invoke(keyboardView, new Object[] { calculateKeyIndex });
                    }

                } catch (Exception e) {
                    EpocLogger.debug(this, "keyboardV.invalidateKey");
                }
            }
        }
    }

    /**
     * Mirror of showCalculateKey: puts back the next label and NEXT_KEY_CODE on the same key, so
     * pressing it moves focus to the next field instead of calculating.
     */
    @SuppressWarnings("rawtypes")
    private void showNextKey(boolean activate) {
        if (keyboardView != null) {
            List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
            Keyboard.Key nextKey = keys.get(calculateKeyIndex);
            nextKey.label = getResources().getString(R.string.medmath_next_button);
            nextKey.codes = new int[] { NEXT_KEY_CODE };
            if (activate) {
                try {
                    Method mInvalidate = keyboardView.getClass().getMethod("invalidateKey", new Class[] { Integer.TYPE });
                    if (mInvalidate != null) {
                        mInvalidate.invoke(keyboardView, new Object[] { calculateKeyIndex });
                    }

                } catch (Exception e) {
                    EpocLogger.debug(this, "keyboardV.invalidateKey");
                }
            }
        }
    }

    /**
     * Builds the whole screen in a fixed order: calculator lookup, keyboard, header texts, input
     * rows, result rows, then buttons. addActionButtons needs the keyboard's height and calls
     * resetInputs over the input rows, so both must already exist when it runs.
     */
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        setContentView(R.layout.medmath_calculator_main);
        appSettings = Epoc.getInstance().getAppPreferences();
        // Calculator names are matched in upper case, so a page path "dosing" selects the
        // calculator registered as "DOSING".
        calculator = MedMathAbstractCalculator.getCalculator(currentPage.getPath().toUpperCase());

        // make sure no errors
        if (calculator == null) {
            // With no calculator for this path, dialog 19 is shown and the method returns before
            // any view is inflated.
            showDialogSafely(19);
            return;
        }

        // A saved record always contains the "@@@" separator; any other extra text is dropped so
        // that findSavedValues finds nothing and addActionButtons resets the rows to their
        // defaults.
        if (extraInfo != null && !extraInfo.contains("@@@")) {
            extraInfo = null;
        }

        drugName = currentPage.getUri().getQueryParameter("drugname");
        drugTitle = currentPage.getUri().getQueryParameter("drugTitle");
        dosingText = currentPage.getUri().getQueryParameter("dosing");
        subtitleText = currentPage.getUri().getQueryParameter("subtitle");

        initKeyboard();

        // get formula information from the calculator associated with this
        // type
        CalculatorSpec spec = calculator.getCalculatorSpec();

        // set the title and formula
        TextView titleTextView = (TextView) findViewById(R.id.mm_calc_title);
        // A null drugTitle leaves an empty but visible title; the view is hidden only when setting
        // the text throws.
        try {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(drugTitle);
        } catch (Exception e) {
            titleTextView.setVisibility(View.GONE);
            EpocLogger.error(e);
        }

        TextView formulaTextView = (TextView) findViewById(R.id.mm_calc_main_formula_label);
        // When a drug name is passed, the header reads "Dosing: " plus that name instead of the
        // calculator's own title.
        if (drugName != null) {
            formulaTextView.setText("Dosing: " + drugName);
        } else {
            formulaTextView.setText(spec.getTitle());
        }

        TextView dosingTextView = (TextView) findViewById(R.id.mm_calc_main_formula_dosing);
        if (dosingText != null) {

            // "&#37" is the percent character reference and becomes "%". In the subtitle, "<br/>"
            // also becomes a line break.
            dosingTextView.setText(dosingText.replaceAll("&#37", "%"));

        } else {
            dosingTextView.setVisibility(View.GONE);
        }

        TextView subtitleTextView = (TextView) findViewById(R.id.mm_calc_main_formula_subtitle);
        // The subtitle goes through the same percent replacement as the dosing text and also turns
        // each "<br/>" into a newline, for example "5&#37<br/>max" becomes "5%" and "max" on two
        // lines.
        if (subtitleText != null) {
            subtitleTextView.setText(subtitleText.replaceAll("&#37", "%").replaceAll("<br/>", "\n"));
        } else {

            subtitleTextView.setVisibility(View.GONE);
        }

        // create that calculator's input fields
        buildInputViews();

        // create that calculator's result fields
        buildResultViews();

        // build calculate button etc
        addActionButtons();

        // Sends the same fixed set of event fields whichever calculator is open.
        trackCalculatorView();

    }

    /**
     * Appends the calculate button row, then the info and reset row, below the result rows in the
     * main frame and points every button at onClick. It also hooks up the close button of the info
     * screen and finishes with an empty spacer.
     */
    private void addActionButtons() {
        LayoutInflater inflater = getLayoutInflater();
        calculator.getCalculatorSpec();
        LinearLayout frameView = (LinearLayout) findViewById(R.id.mm_calc_main_frame);
        View recalculate = inflater.inflate(R.layout.medmath_calculator_calculate, null);
        frameView.addView(recalculate);
        Button calculateButton = (Button) recalculate.findViewById(R.id.mm_calc_calculate);
        calculateButton.setOnClickListener(this);

        View resetCalulate = inflater.inflate(R.layout.medmath_calculator_reset_calculate, null);
        frameView.addView(resetCalulate);
        Button infoButton = (Button) resetCalulate.findViewById(R.id.mm_calc_info);
        infoButton.setOnClickListener(this);

        Button resetButton = (Button) resetCalulate.findViewById(R.id.mm_calc_reset);
        resetButton.setOnClickListener(this);

        // now setup the expanded view from the layout
        Button infoScreenButton = (Button) findViewById(R.id.mm_calculator_info_button);
        infoScreenButton.setOnClickListener(this);


        // Rows that were already refilled from a saved record are left alone; only a fresh screen
        // gets its default values here.
        if (calculator != null && extraInfo == null) {
            resetInputs();
        }

        // add an empty view to give some space for keyboard
        LinearLayout emptyView = new LinearLayout(this);
        WindowManager.LayoutParams emptyViewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(emptyViewParams);
        // The spacer is as tall as the keyboard because the keyboard is a separate window covering
        // the bottom of the screen; without it the last rows could not be scrolled out from under
        // it.
        emptyView.getLayoutParams().height = keyboardView.getKeyboard().getHeight();
        emptyView.setOrientation(LinearLayout.VERTICAL);
        frameView.addView(emptyView);
    }

    /**
     * Adds one row per result field to the main frame, tagged with the field name so later
     * findViewWithTag calls can locate it. The layout depends on the field: an action button when
     * it has no units and type 6, a selectable result unit when it has several units and type 1,
     * otherwise a fixed unit label.
     */
    private void buildResultViews() {
        // fill in result views
        LayoutInflater inflater = getLayoutInflater();

        // get formula information from the calculator associated with this type
        CalculatorSpec spec = calculator.getCalculatorSpec();

        LinearLayout frameView = (LinearLayout) findViewById(R.id.mm_calc_main_frame);

        // get result fields
        for (int i = 0; i < spec.getOutputCount(); i++) {
            // get a field
            InputField fieldSpec = spec.getOutput(i);
            // A saved entry splits into name, value and unit, so saved[1] is the result text and
            // saved[2] the result unit.
            String[] saved = findSavedValues(fieldSpec.getName());
            // string units != string spinner items
            if (fieldSpec.getUnits() == null) {
                // type 6 is an action button row
                if (fieldSpec.getType() == 6) {

                    // The button takes its caption from the field's selected unit string rather
                    // than from a title.
                    View fieldLayout = inflater.inflate(R.layout.medmath_calculator_label_result_units_button, null);
                    fieldLayout.setTag(fieldSpec.getName());
                    frameView.addView(fieldLayout);

                    final Button calcButton = (Button) fieldLayout.findViewById(R.id.mm_calc_action);
                    calcButton.setText(fieldSpec.getSelectedUnit());
                    calcButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View clicked) {
                            // Only the drip rate calculator reacts to this button. It collects the
                            // current inputs without recording them, builds a chart URL from their
                            // values and units, and opens it as a new screen.
                            if (calculator.getCalculatorSpec().getName() == "DRIP_RATE") {
                                String url = "";
                                StringBuilder extraInfo = new StringBuilder("");
                                StringBuilder unitExtras = new StringBuilder("");

                                Map<String, InputValue> inputs;
                                try {
                                    // collectInputs throws IllegalArgumentException when a
                                    // required field is blank; the click is then ignored without
                                    // any message.
                                    inputs = collectInputs(extraInfo, unitExtras, false);
                                } catch (IllegalArgumentException e) {
                                    return;
                                }

                                InputValue dose = inputs.get("Dose Amt");
                                float doseAmt = dose.getValue();
                                String doseUnit = dose.getUnit();

                                InputValue solution = inputs.get("Solution");
                                float solutionAmt = solution.getValue();
                                String solutionUnit = solution.getUnit();

                                InputValue forTime = inputs.get("per");
                                float timeAmt = forTime.getValue();
                                String timeUnit = forTime.getUnit();

                                InputValue patientWeight = inputs.get("Weight");
                                float weightAmt = patientWeight.getValue();
                                String weightUnit = patientWeight.getUnit();

                                InputValue resultUnit = inputs.get("resultUnit");
                                String resultUnitStr = "";
                                if (resultUnit != null) {
                                    resultUnitStr = resultUnit.getUnit();
                                }

                                url = calculator.getCalculatorSpec().getUrl();
                                // Floats are concatenated as Java prints them, so 5 mg in 250 mL
                                // per 1 hr yields
                                // "amountValue=5.0&amountUnit=mg&solutionValue=250.0&solutionUnit=mL&perVolumeValue=1.0&perVolumeUnit=hr"
                                // after the base URL.
                                url = url + "/dripRateChart?" + "amountValue=" + doseAmt + "&" + "amountUnit="
                                        + doseUnit + "&" + "solutionValue=" + solutionAmt + "&" + "solutionUnit=" + solutionUnit
                                        + "&" + "perVolumeValue=" + timeAmt + "&" + "perVolumeUnit=" + timeUnit;

                                // Weight parameters are sent only when the dose unit is weight
                                // based, matching the rule that hides the Weight row in
                                // updateDripRateFields.
                                if (DripRateCalculator.isWeightBasedUnit(doseUnit)) {
                                    url = url + "&" + "patientWeightValue=" + weightAmt + "&" + "patientWeightUnit=" + weightUnit;
                                }

                                // The result unit goes last and is an empty value when
                                // collectInputs found no result row to read it from.
                                url = url + "&" + "resultUnit=" + resultUnitStr;
                                openScreen(url, null);
                            }
                        }

                    });
                } else {
                    // default view is field units and value

                    View fieldLayout = inflater.inflate(R.layout.medmath_calculator_label_result_unit, null);
                    fieldLayout.setTag(fieldSpec.getName());
                    frameView.addView(fieldLayout);
                    // set field name in label
                    TextView labelView = (TextView) fieldLayout.findViewById(R.id.mm_calc_label);
                    labelView.setText(fieldSpec.getTitle());
                    // hide the unit label
                    TextView resultTV = (TextView) fieldLayout.findViewById(R.id.mm_calc_unit);
                    // INVISIBLE rather than GONE keeps the space of the unit label, so the result
                    // column stays aligned with the other rows.
                    resultTV.setVisibility(View.INVISIBLE);
                    if (saved != null) {
                        TextView resultView = (TextView) fieldLayout.findViewById(R.id.mm_calc_result);
                        resultView.setText(saved[1]);
                    }
                }
            } else if (fieldSpec.getUnits().length > 1 && fieldSpec.getType() == 1) {
                // result value with a selectable unit
                View fieldLayout = inflater.inflate(R.layout.medmath_calculator_label_result_units, null);
                // Its unit button sends clicks to onClick, where a parent with id
                // mm_calc_label_result_units opens the result unit dialog instead of an input unit
                // dialog.
                fieldLayout.setTag(fieldSpec.getName());
                frameView.addView(fieldLayout);
                // set field name in label
                TextView labelView = (TextView) fieldLayout.findViewById(R.id.mm_calc_label);
                labelView.setText(fieldSpec.getTitle());
                // set spinner unit list
                Button unitButton = (Button) fieldLayout.findViewById(R.id.mm_calc_unit);
                unitButton.setText(fieldSpec.getDefaultUnit());
                unitButton.setOnClickListener(this);
                if (saved != null) {
                    TextView resultView = (TextView) fieldLayout.findViewById(R.id.mm_calc_result);
                    resultView.setText(saved[1]);
                    // A restored result also restores the unit it was computed in, so the number
                    // and its unit match.
                    unitButton.setText(saved[2]);
                }
            } else {
                // default view is field units and value
                View fieldLayout = inflater.inflate(R.layout.medmath_calculator_label_result_unit, null);
                // Fixed unit rows show the default unit as plain text; the user cannot change it.
                fieldLayout.setTag(fieldSpec.getName());
                frameView.addView(fieldLayout);
                // set field name in label
                TextView labelView = (TextView) fieldLayout.findViewById(R.id.mm_calc_label);
                labelView.setText(fieldSpec.getTitle());
                // set units and value
                TextView unitView = (TextView) fieldLayout.findViewById(R.id.mm_calc_unit);
                unitView.setText(fieldSpec.getDefaultUnit());
                if (saved != null) {
                    // from saved data
                    TextView resultView = (TextView) fieldLayout.findViewById(R.id.mm_calc_result);
                    resultView.setText(saved[1]);
                }
            }
        }
    }

    /**
     * Adds one row per input field to the input layout, in spec order, each tagged with the field
     * name. validateInputs, collectInputs and resetInputs later walk these children top-down and
     * tell the row kinds apart by the id of each child, and validateIbwHeight resets the child at
     * position 1, so the order here is part of the contract.
     */
    private void buildInputViews() {
        LayoutInflater inflater = getLayoutInflater();
        // get formula information from the calculator associated with this
        // type
        CalculatorSpec spec = calculator.getCalculatorSpec();


        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);

        // get input fields
        for (int i = 0; i < spec.getInputCount(); i++) {
            // get a field
            InputField fieldSpec = spec.getInput(i);
            // Same saved entry layout as for results: saved[1] holds the typed value and saved[2]
            // the chosen unit.
            String[] saved = findSavedValues(fieldSpec.getName());
            // decimal input type
            int inputType;
            TextView inputEdit = null;
            switch (fieldSpec.getType()) {
            case 1:
                // value editor with a unit button

                View fieldLayout = inflater.inflate(R.layout.medmath_calculator_label_value_combo, null);
                inputLayout.addView(fieldLayout);
                fieldLayout.setTag(fieldSpec.getName());
                // set field name in label
                TextView valueLabel = (TextView) fieldLayout.findViewById(R.id.mm_calc_label);
                Button valueSpinner = ((Button) fieldLayout.findViewById(R.id.mm_calc_unit));
                inputEdit = ((TextView) fieldLayout.findViewById(R.id.mm_calc_editor));
                // see how the field formats the number
                inputType = fieldSpec.getPrecision();
                // Precision 1 marks a whole-number field and allows digits only; any other
                // precision also allows a decimal point.
                if (inputType == 1) {

                    inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {

                    inputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }
                // The unit button opens a dialog through onClick, which uses the button's parent
                // row to find the tag.
                valueSpinner.setOnClickListener(this);

                // set value label text
                valueLabel.setText(fieldSpec.getTitle());
                // set default unit label text
                valueSpinner.setText(fieldSpec.getDefaultUnit());

                // A saved entry overrides both the value and the unit set from the spec just
                // above.
                if (saved != null) {
                    // from saved data
                    inputEdit.setText(saved[1]);
                    valueSpinner.setText(saved[2]);
                }
                break;

            case 2:
                // value editor with a fixed unit label
                View fieldViewLayout = inflater.inflate(R.layout.medmath_calculator_label_value_label, null);
                inputLayout.addView(fieldViewLayout);
                fieldViewLayout.setTag(fieldSpec.getName());
                // set field name in label
                TextView valueViewLabel = (TextView) fieldViewLayout.findViewById(R.id.mm_calc_label);
                valueViewLabel.setText(fieldSpec.getTitle());
                TextView unitViewLabel = (TextView) fieldViewLayout.findViewById(R.id.mm_calc_unit);
                // A field without units hides its label but keeps its space in the row.
                if (fieldSpec.getUnits() == null) {
                    unitViewLabel.setVisibility(View.INVISIBLE);
                } else {
                    unitViewLabel.setText(fieldSpec.getDefaultUnit());
                }

                inputEdit = ((TextView) fieldViewLayout.findViewById(R.id.mm_calc_editor));
                // see how the field formats the number
                inputType = fieldSpec.getPrecision();
                if (inputType == 1) {

                    inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {

                    inputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }

                if (saved != null) {
                    inputEdit.setText(saved[1]);
                }

                break;

            case 3:
                // label with a selection button
                View comboLayout = inflater.inflate(R.layout.medmath_calculator_label_combo, null);
                inputLayout.addView(comboLayout);
                comboLayout.setTag(fieldSpec.getName());
                TextView comboLabel = (TextView) comboLayout.findViewById(R.id.mm_calc_label);
                Button comboButton = (Button) comboLayout.findViewById(R.id.mm_calc_unit);
                // The watcher is attached before setText, so the default text and any restored
                // value written below are also copied into the field's selected unit and reported
                // to the value change listener.
                comboButton.addTextChangedListener(new FieldTextWatcher(fieldSpec));
                // Strength rows keep whatever label the layout provides instead of the spec title.
                if (!fieldSpec.getName().equals("Strength")) {
                    comboLabel.setText(fieldSpec.getTitle());
                }
                comboButton.setText(fieldSpec.getDefaultUnit());
                comboButton.setOnClickListener(this);
                if (saved != null) {
                    if (spec.getName().compareTo("DOSING") == 0) {
                        // saved Yes/No values map to the liquid and tablet forms
                        if (saved[1].compareTo("No") == 0) {
                            // Records saved with Yes or No for this row are shown as the liquid
                            // and tablet/capsule choices the dosing screen now uses.
                            comboButton.setText("tablet/capsule");
                        } else if (saved[1].compareTo("Yes") == 0) {
                            comboButton.setText("liquid");
                        } else {
                            comboButton.setText(saved[1]);
                        }
                    } else {
                        comboButton.setText(saved[1]);
                    }
                }
                break;

            case 4:
                // label with a fixed unit label
                View labelLayout = inflater.inflate(R.layout.medmath_calculator_label_label, null);
                inputLayout.addView(labelLayout);
                // Read-only row: it shows a title and a unit and has no editor or button.
                labelLayout.setTag(fieldSpec.getName());
                ((TextView) labelLayout.findViewById(R.id.mm_calc_label)).setText(fieldSpec.getTitle());
                ((TextView) labelLayout.findViewById(R.id.mm_calc_unit)).setText(fieldSpec.getDefaultUnit());
                break;

            case 5:
                // default view is a text label, a number,
                // and then units one the second viewswitcher.
                View switchViewLayout = inflater.inflate(R.layout.medmath_calculator_label_switchvalue_combo, null);
                // This row holds a ViewSwitcher with a single-value editor and a pair of whole and
                // fraction editors; the calculator decides which child is showing and reads the
                // numbers back in getNumericValue.
                inputLayout.addView(switchViewLayout);
                switchViewLayout.setTag(fieldSpec.getName());
                // get the views from the layout
                TextView textLabel = (TextView) switchViewLayout.findViewById(R.id.mm_calc_label);
                Button unitButton = (Button) switchViewLayout.findViewById(R.id.mm_calc_unit_switch);
                TextView editor = ((TextView) switchViewLayout.findViewById(R.id.mm_calc_editor));

                // see how the field formats the number
                inputType = fieldSpec.getPrecision();
                // The precision rule applies only to the single-value editor; the whole and
                // fraction editors below accept digits only.
                if (inputType == 1) {

                    editor.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editor.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }
                if (editor != null) {

                    // Each touch takes focus, empties the editor, clears all results, re-checks
                    // the inputs and shows the keyboard; returning true consumes the event so the
                    // view's own touch handling does not run.
                    editor.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View editV, MotionEvent event) {
                            editV.requestFocus();
                            ((TextView) editV).setText("");
                            updateCalculateButton(true);
                            clearResults();
                            showKeyboard();
                            return true;
                        }

                    });
                }

                // The whole-part and fraction-part editors get the same touch handling as the
                // single editor, so starting to type in any of them wipes that part and the
                // results.
                TextView wholeField = (TextView) switchViewLayout.findViewById(R.id.mm_calc_editor_whole);
                wholeField.setInputType(InputType.TYPE_CLASS_NUMBER);
                wholeField.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View editV, MotionEvent event) {
                        editV.requestFocus();
                        ((TextView) editV).setText("");
                        updateCalculateButton(true);
                        clearResults();
                        showKeyboard();
                        return true;
                    }

                });
                TextView fractionField = (TextView) switchViewLayout.findViewById(R.id.mm_calc_editor_fraction);
                fractionField.setInputType(InputType.TYPE_CLASS_NUMBER);
                fractionField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View editV, MotionEvent event) {
                        editV.requestFocus();
                        ((TextView) editV).setText("");
                        updateCalculateButton(true);
                        clearResults();
                        showKeyboard();
                        return true;
                    }

                });

                // Unit changes on this row go through the switch dialog, which calls
                // applySwitchUnit to reconfigure the switcher.
                unitButton.setOnClickListener(this);
                // set the text label
                textLabel.setText(fieldSpec.getTitle());
                // set the initial field value
                unitButton.setText(fieldSpec.getDefaultUnit());

                // Stays null without a saved entry, so setInputValue below receives only the unit.
                String inputValue = null;
                if (saved != null) {
                    inputValue = saved[1];
                    unitButton.setText(saved[2]);
                }

                // The unit passed is the button text after any restore, so the switcher is set up
                // for the unit that is shown.
                calculator.setInputValue(fieldSpec.getName(), (ViewSwitcher) switchViewLayout.findViewById(R.id.mm_calc_value_switcher),
                        unitButton.getText().toString(), inputValue);
                // The whole row is handed over so the calculator can set hints on its editors for
                // the chosen field.
                calculator.setHeightHints(fieldSpec.getName(), switchViewLayout);

                break;

            default:
                break;
            }

            // Editors from the value-with-unit-button and value-with-fixed-label rows share this
            // touch handler; the switch rows were wired inside their own case.
            if (inputEdit != null) {

                inputEdit.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View editV, MotionEvent event) {
                        editV.requestFocus();
                        ((TextView) editV).setText("");
                        updateCalculateButton(true);
                        clearResults();
                        showKeyboard();
                        return true;
                    }

                });
            }
        }
    }

    /**
     * Set up a keyboard with free form numbers
     */
    public void initKeyboard() {

        // Can run more than once per screen (from initActionBar and refreshOnConfigChange), so any
        // attached keyboard window is removed before a new one is made; otherwise two keyboards
        // would stack at the bottom.
        final WindowManager windowManager = getWindowManager();
        if (keyboardView != null && keyboardView.getParent() != null) {
            windowManager.removeView(keyboardView);
        }
        keyboardView = new KeyboardView(this, null);
        Keyboard keyboard;

        // The landscape layout is chosen for the current orientation, which is why the keyboard is
        // rebuilt after each configuration change.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            keyboard = new Keyboard(this, R.layout.medmath_calculator_keyboard_landscape);
        } else {
            keyboard = new Keyboard(this, R.layout.medmath_calculator_keyboard);
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        // FLAG_NOT_FOCUSABLE keeps input focus in the activity's editors, and FLAG_NOT_TOUCH_MODAL
        // lets touches outside the keyboard reach the activity behind it.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        params.format = -3; // transluscent
        params.windowAnimations = 0;

        windowManager.addView(keyboardView, params);

        List<Keyboard.Key> keys = keyboard.getKeys();
        // Picks the first key whose code is next or calculate; if the layout has neither, the
        // previous index is kept.
        for (int kidx = 0; kidx < keys.size(); kidx++) {
            if (keys.get(kidx).codes[0] == NEXT_KEY_CODE || keys.get(kidx).codes[0] == CALCULATE_KEY_CODE) {
                calculateKeyIndex = kidx;
                break;
            }
        }
        // Starts hidden and is then shown only if the user last wanted it and the calculator is
        // not the pregnancy one.
        keyboardView.setVisibility(View.GONE);

        // get formula information from the calculator associated with this type
        CalculatorSpec spec = calculator.getCalculatorSpec();

        if (keyboardShown && spec.getName() != "PREG") {
            showKeyboard();
        }

        // false rewrites the action key's label and code without a redraw call.
        updateCalculateButton(false);
    }

    /**
     * Only onRelease does any work; this and the other listener callbacks below are intentionally
     * empty.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    /**
     * Acts on the released key code. The calculate key runs calculate after the height check and
     * then, having no case of its own, falls through the focus logic to the final validation like
     * any other key.
     */
    @Override
    public void onRelease(int primaryCode) {
        if (primaryCode == CALCULATE_KEY_CODE) {
            if (validateIbwHeight()){
                // recalculate to update values
                calculate();
            }
        }

        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        View curView = inputLayout.findFocus();
        // With no focused field only reset and next have anything to act on; the other cases read
        // the focused view.
        if (curView == null && (primaryCode != RESET_KEY_CODE && primaryCode != NEXT_KEY_CODE)) {
            // Without a focused field only reset and next have something to do
            return;
        }
        View nextView = null;
        if (curView != null) {

            // From the whole part of a fraction row, focus first tries the fraction part to its
            // right on the same row, then moves down.
            if (curView.getId() == R.id.mm_calc_editor_whole) {
                nextView = curView.focusSearch(View.FOCUS_RIGHT);
            }
            if (nextView == null) {
                nextView = curView.focusSearch(View.FOCUS_DOWN);
                // Moving down onto a fraction part steps left to its whole part, so a fraction row
                // is always entered at the whole number.
                if (nextView != null && nextView.getId() == R.id.mm_calc_editor_fraction) {
                    nextView = nextView.focusSearch(View.FOCUS_LEFT);
                }
            }
        }

        switch (primaryCode) {
        case NEXT_KEY_CODE:
            // the keyboard label specifies next so traverse to next element
            if (nextView != null
                    && (nextView.getId() == R.id.mm_calc_editor || nextView.getId() == R.id.mm_calc_editor_whole
                            || nextView.getId() == R.id.mm_calc_editor_fraction || nextView.getId() == R.id.mm_calc_unit)) {
                // scroll the scroll view by the height of the EditText element below
                ScrollView scrollView = (ScrollView) findViewById(R.id.mm_calc_scroll);
                // Scrolls by the next row's height plus 5 pixels so the newly focused field stays
                // visible above the keyboard window.
                scrollView.smoothScrollBy(0, nextView.getHeight() + 5);
                nextView.requestFocus();
            } else {
                // if nothing then jump to first child
                View child = inputLayout.findViewById(R.id.mm_calc_editor);
                // Past the last field, or with nothing focused, focus wraps to the first single
                // editor, or to the first whole-part editor if there is none.
                if (child == null) {
                    child = inputLayout.findViewById(R.id.mm_calc_editor_whole);
                }
                if (child != null) {
                    child.requestFocus();
                }
            }
            break;
        case CLEAR_KEY_CODE:
            // Clear empties the whole focused editor at once rather than deleting one character.
            if (curView.getId() == R.id.mm_calc_editor || curView.getId() == R.id.mm_calc_editor_whole
                    || curView.getId() == R.id.mm_calc_editor_fraction) {
                EditText editView = (MedMathEditText) curView;
                if (editView.length() > 0) {
                    editView.setText("");
                }
            }
            break;

        // Reset also re-applies the preferred units and re-runs the drip rate rules, so the unit
        // choices and row visibility go back to their starting state together with the values.
        case RESET_KEY_CODE:
            // reset all fields to their defaults
            resetInputs();
            applyUnitDefaults();
            refreshDripRate();
            showKeyboard();
            break;
        case DECIMAL_KEY_CODE:
            if (!(curView.getId() == R.id.mm_calc_editor || curView.getId() == R.id.mm_calc_editor_whole || curView.getId() == R.id.mm_calc_editor_fraction)) {
                break;
            }
            EditText dEdit = (MedMathEditText) curView;
            // Adds at most one decimal point and turns an empty field into "0."; for example ""
            // becomes "0.", "12" becomes "12." and "1.5" stays unchanged.
            if (dEdit.length() > 0 && !dEdit.getText().toString().contains(".")) {
                dEdit.getText().append(".");
            } else if (dEdit.length() == 0) {
                dEdit.getText().append("0.");
            }
            break;

        default:
            if (primaryCode >= NUMBER_KEY_MIN && primaryCode <= NUMBER_KEY_MAX) {
                if (!(curView.getId() == R.id.mm_calc_editor || curView.getId() == R.id.mm_calc_editor_whole || curView.getId() == R.id.mm_calc_editor_fraction)) {
                    break;
                }

                EditText editView = (MedMathEditText) curView;

                // A field holding exactly "0" takes no more digits, so "05" cannot be typed, while
                // "0." still accepts digits after the point.
                if (!editView.getText().toString().equals("0")) {
                    String key = "" + (primaryCode - NUMBER_KEY_MIN);
                    editView.getText().append(key);
                }
            }
        }

        // Every key release re-checks the inputs so the action key shows calculate as soon as the
        // form is complete.
        updateCalculateButton(true);
    }

    // keyboard handling methods

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeUp() {


    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    /**
     * Update calculate button to known state Note on buttonstate change keyboard label changes from 'NEXT' to 'CALCULATE'
     * 
     * @param reDrawKey
     *            whether to redraw the changed keyboard key
     * @return whether or not user input is valid and therefore calculate button is enabled
     */
    private boolean updateCalculateButton(boolean reDrawKey) {
        // figure out if click-able
        Button calculateButton = (Button) findViewById(R.id.mm_calc_calculate);
        // validateInputs decides both the state of the on-screen calculate button and the label
        // and code of the keyboard's action key.
        boolean goodToCalculate = validateInputs();
        if (goodToCalculate) {
            showCalculateKey(reDrawKey);
            // The calculate button may not exist yet, because initKeyboard runs from initActionBar
            // before addActionButtons inflates it.
            if (calculateButton != null) {
                calculateButton.setEnabled(true);
            }
        } else {
            showNextKey(reDrawKey);
            if (calculateButton != null) {
                calculateButton.setEnabled(false);
            }
        }
        return goodToCalculate;
    }


    /**
     * Convert the pressure values between mmHg and kPa
     * 
     * @param field
     * @param selection
     */
    private void convertPressure(String field, String selection) {
        // Converts the typed pressure in place when a pressure row's unit changes; it reads the
        // old unit from the row's label, so it has to run before that label is overwritten.
        Float convertedValue;
        if ((field.equals("p Atm") || field.equals("p H20"))) {
            String oldUnit = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(field).findViewById(R.id.mm_calc_unit))
                    .getText().toString();
            TextView value = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(field).findViewById(R.id.mm_calc_editor));


            // An empty field has nothing to convert and returns before Float.valueOf would fail on
            // the empty text.
            if (TextUtils.isEmpty(value.getText().toString())) {
                // nothing to convert on an empty field
                return;
            }

            Float inputValue = Float.valueOf(value.getText().toString());
            String format = null;

            // Example: 760 mmHg × 0.13332237 formats as "101.3250046". Going the other way,
            // 101.325 kPa formats as "760.0000000" and is trimmed to "760". Locale.US keeps "."
            // as the separator that Float.valueOf needs when it reads the text back.
            if (oldUnit.equals("mmHg") && selection.equals("kPa")) {
                // Choosing the unit already shown matches neither branch, so the value is left as
                // typed.
                convertedValue = inputValue * mmHgToKPA;
                format = String.format(Locale.US, "%.7f", convertedValue);
                value.setText(String.format(Locale.US, "%s", format.indexOf(".") >= 0 ? format.replaceAll("0*$", "").replaceAll("\\.$",
                        "") : format));
            } else if (oldUnit.equals("kPa") && selection.equals("mmHg")) {
                convertedValue = inputValue * KPAtommHg;
                format = String.format(Locale.US, "%.7f", convertedValue);
                value.setText(String.format(Locale.US, "%s", format.indexOf(".") >= 0 ? format.replaceAll("0*$", "").replaceAll("\\.$",
                        "") : format));
            }
        }
    }


    /**
     * refresh screen on orientation change
     * 
     */
    public void refreshOnConfigChange() {
        // Rebuilds the keyboard for the current orientation, then hides it while the info screen
        // is showing or for the pregnancy calculator.
        initKeyboard();
        CalculatorSpec spec = calculator.getCalculatorSpec();

        if (isInfoShowing() || spec.getName() == "PREG") {
            keyboardView.setVisibility(View.GONE);
        }

        // Resize dialog on a rotation event if needed
        if (currentDialog != null && currentDialog.isShowing()) {
            // Dismissing and showing again makes the dialog lay itself out for the new window
            // size.
            currentDialog.dismiss();
            currentDialog.show();
        }
    }

    /**
     * Sets the unit of a row, converting pressure values if needed, and clears the results
     * 
     * @param rowTag
     * @param inputStr
     */
    public void setUnitText(String rowTag, String inputStr) {

        // The conversion comes first because convertPressure reads the previous unit from the
        // label that the next lines overwrite.
        convertPressure(rowTag, inputStr);
        TextView unitView = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag)
                .findViewById(R.id.mm_calc_unit));
        unitView.setText(inputStr);
        // Results shown in the old unit no longer match, so they are blanked until the next
        // calculation.
        clearResults();

    }

    /**
     * Sets the unit of a switch row and lets the calculator reconfigure its switcher for that
     * unit; the null value passed means no value is carried over from before the change.
     */
    public void applySwitchUnit(String rowTag, String inputStr) {
        ViewSwitcher vSwitch;
        RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag);

        TextView unitBtn = ((TextView) rLayout.findViewById(R.id.mm_calc_unit_switch));
        unitBtn.setText(inputStr);
        vSwitch = (ViewSwitcher) rLayout.findViewById(R.id.mm_calc_value_switcher);
        calculator.setInputValue(rowTag, vSwitch, inputStr, null);
        clearResults();
        // A unit change can swap which editors are showing and whether they are filled, so the
        // inputs are checked again.
        updateCalculateButton(true);

    }

    /**
     * Changing a result unit changes the number shown, so an already shown result is computed
     * again in the new unit; an empty result stays empty.
     */
    public void applyResultUnit(String rowTag, String inputStr) {

        View parent = findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag);
        TextView tv = ((TextView) parent.findViewById(R.id.mm_calc_unit));
        tv.setText(inputStr);

        // Trigger recalculation, since changing result unit changes result value.
        // For now, only recalculate if we have a result value.
        TextView resultTV = ((TextView) parent.findViewById(R.id.mm_calc_result));
        if (resultTV.getText().length() > 0) {
            calculate();
        }

    }

    /**
     * Reads the dose unit currently shown and re-applies the weight row visibility and solution
     * unit limits that depend on it.
     */
    public void refreshDoseUnits() {
        Button selected = ((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Dose Amt")
                .findViewById(R.id.mm_calc_unit));
        String selectedUnit = selected.getText().toString();

        updateDripRateFields("Dose Amt", selectedUnit);

    }

    /**
     * Keeps the dosing rows consistent with the row that just changed: the Form choice enables or
     * disables Strength and per, and together with the dose unit it decides the Per Dose unit, the
     * Strength unit and whether the frequency row can be used. The rows tagged Form, Dose Amt,
     * per, Strength, Per Dose and Freq q are looked up by tag.
     */
    public void updateFormDependentFields(String rowTag, String inputStr) {

        // forTime is the unit label of the per row, and dosePerDose the unit label of the Per Dose
        // result row.
        TextView forTime = (TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_unit);

        Button doseAmt = (Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Dose Amt").findViewById(R.id.mm_calc_unit);

        Button form = (Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Form").findViewById(R.id.mm_calc_unit);

        TextView formLabel = (TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Form")
                .findViewById(R.id.mm_calc_label);

        TextView dosePerDose = (TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag("Per Dose")
                .findViewById(R.id.mm_calc_unit);

        // if change on the form selection check for what was not needed
        if (rowTag.equals("Form")) {
            // For example, choosing tablet/capsule greys out the Strength and per rows and makes
            // them unfocusable, while choosing liquid enables them and moves focus to the Strength
            // editor.
            if (inputStr.equals("Please select") || inputStr.equals("tablet/capsule") || inputStr.equals("No")) {
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_label)
                        .setEnabled(false);

                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)
                        .setEnabled(false);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)
                        .setFocusable(false);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)
                        .setEnabled(false);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)
                        .setFocusable(false);

                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_label).setEnabled(false);
                forTime.setEnabled(false);
                forTime.setFocusable(false);

                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_editor).setEnabled(false);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_editor)
                        .setFocusable(false);
            } else {
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_label)
                        .setEnabled(true);

                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)
                        .setEnabled(true);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)
                        .setFocusable(true);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)
                        .setEnabled(true);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)
                        .setFocusableInTouchMode(true);
                // Focus moves to the Strength editor because liquid forms need a strength before a
                // result can be computed.
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength").findViewById(R.id.mm_calc_editor).requestFocus();


                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_label).setEnabled(true);

                forTime.setEnabled(true);
                forTime.setFocusable(true);

                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_editor).setEnabled(true);
                findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per").findViewById(R.id.mm_calc_editor)
                        .setFocusableInTouchMode(true);
            }
            // With a liquid form, Per Dose is shown in mL only while the per row is in mL; other
            // per units leave it unchanged here.
            if (inputStr.equals("liquid")) {
                // change unit in 'Per dose' rows as appropriate
                if (forTime.getText().toString().equals("mL")) {
                    dosePerDose.setText("mL");
                }
            } else {
                // For solid forms Per Dose takes the mass part of the dose unit, for example
                // mg/kg/day gives mg and units/kg/dose gives units.
                if (doseAmt.getText().toString().equals("units/kg/dose") || doseAmt.getText().toString().equals("units/kg/day")) {
                    dosePerDose.setText("units");
                } else if (doseAmt.getText().toString().equals("mg/kg/day") || doseAmt.getText().toString().equals("mg/kg/dose")) {
                    dosePerDose.setText("mg");
                } else if (doseAmt.getText().toString().equals("mcg/kg/day") || doseAmt.getText().toString().equals("mcg/kg/dose")) {
                    dosePerDose.setText("mcg");
                } else if (doseAmt.getText().toString().equals("g/kg/day") || doseAmt.getText().toString().equals("g/kg/dose")) {
                    dosePerDose.setText("g");
                }
                // Disable q text field in the Every section
                View freqRow = findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Freq q");
                EditText freqEdit = (MedMathEditText) freqRow.findViewById(R.id.mm_calc_editor);
                TextView freqLabel = (TextView) freqRow.findViewById(R.id.mm_calc_label);
                TextView freqUnit = (TextView) freqRow.findViewById(R.id.mm_calc_unit);
                // A per-dose unit makes a dosing frequency meaningless, so the frequency editor is
                // emptied, disabled, made unfocusable and its text coloured invisible;
                // validateInputs accepts the empty disabled editor.
                if (doseAmt.getText().toString().equals("units/kg/dose") || doseAmt.getText().toString().equals("mg/kg/dose") || doseAmt.getText().toString().equals("mcg/kg/dose") || doseAmt.getText().toString().equals("g/kg/dose")) {
                    freqEdit.setText("");
                    freqEdit.setEnabled(false);
                    freqEdit.setFocusable(false);
                    freqEdit.setTextColor(getResources().getColor(R.color.invisible));
                    freqLabel.setEnabled(false);
                    freqUnit.setEnabled(false);
                } else {
                    // An editor coming back from the disabled state is emptied first so it starts
                    // blank.
                    if (!freqEdit.isEnabled()) {
                        freqEdit.setText("");
                    }
                    freqEdit.setEnabled(true);
                    freqEdit.setFocusableInTouchMode(true);
                    freqEdit.setTextColor(getResources().getColor(R.color.black));
                    freqLabel.setEnabled(true);
                    freqUnit.setEnabled(true);
                }
            }
        }

        // A dose unit change applies the same frequency rule, may force the form, and then
        // re-derives the Per Dose and Strength units.
        if (rowTag.equals("Dose Amt")) {
            View rLayout1 = findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Freq q");
            EditText editor = (MedMathEditText) rLayout1.findViewById(R.id.mm_calc_editor);
            TextView labelEdit = (TextView) rLayout1.findViewById(R.id.mm_calc_label);
            TextView unitEdit = (TextView) rLayout1.findViewById(R.id.mm_calc_unit);
            Button btnStrength = (Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Strength")
                    .findViewById(R.id.mm_calc_unit);

            // Same per-dose rule as above, now applied to the unit just chosen rather than the one
            // shown on the button.
            if (inputStr.equals("mg/kg/dose") || inputStr.equals("mcg/kg/dose") || inputStr.equals("g/kg/dose") || inputStr.equals("units/kg/dose")) {
                editor.setText("");
                editor.setEnabled(false);
                editor.setFocusable(false);
                editor.setTextColor(getResources().getColor(R.color.invisible));
                labelEdit.setEnabled(false);
                unitEdit.setEnabled(false);

            } else {
                if (!editor.isEnabled()) {
                    editor.setText("");
                }
                editor.setEnabled(true);
                editor.setFocusableInTouchMode(true);
                editor.setTextColor(getResources().getColor(R.color.black));
                labelEdit.setEnabled(true);
                unitEdit.setEnabled(true);
            }
            // Unit-based doses force the tablet/capsule form and re-run the Form rules; that call
            // passes "Form", which never reaches this branch, so the recursion stops after one
            // level.
            if (inputStr.equals("units/kg/dose") || inputStr.equals("units/kg/day")) {
                form.setText("tablet/capsule");
                form.setEnabled(true);
                formLabel.setEnabled(true);
                form.setFocusable(true);
                updateFormDependentFields("Form", "tablet/capsule");
            } else {
                form.setEnabled(true);
                formLabel.setEnabled(true);
                form.setFocusable(true);
            }
            // With a liquid form and mL in the per row, Per Dose is in units for unit-based doses
            // and in mL otherwise.
            if (form.getText().toString().equals("liquid")) {
                // change unit in 'Per dose' rows as appropriate if liquid unit forms are selected
                if (forTime.getText().toString().equals("mL")) {
                    if (inputStr.equals("units/kg/dose") || inputStr.equals("units/kg/day")) {
                        dosePerDose.setText("units");
                    } else {
                        dosePerDose.setText("mL");
                    }
                }
            } else {
                // change unit in 'Per dose' rows as appropriate if non-liquid unit forms are selected
                if (inputStr.equals("units/kg/dose") || inputStr.equals("units/kg/day")) {
                    // Solid forms take the mass part of the chosen dose unit, for example
                    // mcg/kg/dose gives mcg.
                    dosePerDose.setText("units");
                } else if (inputStr.equals("mg/kg/day") || inputStr.equals("mg/kg/dose")) {
                    dosePerDose.setText("mg");
                } else if (inputStr.equals("mcg/kg/day") || inputStr.equals("mcg/kg/dose")) {
                    dosePerDose.setText("mcg");
                } else if (inputStr.equals("g/kg/day") || inputStr.equals("g/kg/dose")) {
                    dosePerDose.setText("g");
                }
            }
            // the strength unit follows the dose unit
            if (inputStr.equals("units/kg/dose") || inputStr.equals("units/kg/day")) {
                // For example mg/kg/day sets the Strength button to mg; any other dose unit leaves
                // it as it was.
                btnStrength.setText("units");
            } else if (inputStr.equals("mg/kg/day") || inputStr.equals("mg/kg/dose")) {
                btnStrength.setText("mg");
            } else if (inputStr.equals("mcg/kg/day") || inputStr.equals("mcg/kg/dose")) {
                btnStrength.setText("mcg");
            } else if (inputStr.equals("g/kg/day") || inputStr.equals("g/kg/dose")) {
                btnStrength.setText("g");
            }

        }
        // A per row change on a liquid form carries its volume unit into Per Dose, for example L
        // gives L, unless the dose is unit based, which gives units.
        if (rowTag.equals("per")) {
            if (form.getText().toString().equals("liquid")) {

                if (inputStr.equals("mL")) {
                    if (doseAmt.getText().toString().equals("units/kg/dose") || doseAmt.getText().toString().equals("units/kg/day")) {
                        dosePerDose.setText("units");
                    } else {
                        dosePerDose.setText("mL");
                    }
                } else if (inputStr.equals("L")) {
                    if (doseAmt.getText().toString().equals("units/kg/dose") || doseAmt.getText().toString().equals("units/kg/day")) {
                        dosePerDose.setText("units");
                    } else {
                        dosePerDose.setText("L");
                    }
                }

            }

        }

    }

    /**
     * Shows the weight row only for weight based dose units and limits the solution units to those allowed for the dose unit
     * 
     * @param rowTag
     * @param inputStr
     */
    public void updateDripRateFields(String rowTag, String inputStr) {
        // Only a Dose Amt change has an effect. It shows the Weight row for weight-based dose
        // units and keeps the Solution unit within the list the drip rate calculator allows for
        // the current units.
        if (rowTag.equals("Dose Amt")) {
            int visibility;
            // INVISIBLE rather than GONE keeps the row's space, so the rows below do not jump when
            // the weight row appears or disappears.
            if (DripRateCalculator.isWeightBasedUnit(inputStr)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            ((TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Weight")
                    .findViewById(R.id.mm_calc_label)).setVisibility(visibility);
            ((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Weight")
                    .findViewById(R.id.mm_calc_editor)).setVisibility(visibility);
            TextView weightUnit = (TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Weight")
                    .findViewById(R.id.mm_calc_unit);
            // clear the weight when the row gets hidden
            if (weightUnit.getVisibility() == View.VISIBLE && visibility == View.INVISIBLE) {
                ((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Weight")
                        .findViewById(R.id.mm_calc_editor)).setText("");
            }
            // The weight unit label is updated only after the check above, because its old
            // visibility is what tells whether the row has just been hidden and its value must be
            // cleared.
            weightUnit.setVisibility(visibility);
            // The allowed solution units depend on every current drip rate unit, which
            // getDrugRateUnits reads from the rows; a null list means no restriction.
            String[] solutionUnits = ((DripRateCalculator) calculator).getSolutionUnits("Solution", getDrugRateUnits());
            if (solutionUnits != null) {
                String currentUnit = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag("Solution")
                        .findViewById(R.id.mm_calc_unit)).getText().toString();
                boolean found = false;
                for (int i = 0; i < solutionUnits.length; i++) {
                    if (solutionUnits[i].equals(currentUnit)) {
                        found = true;
                        break;
                    }
                }
                // A Solution unit outside the allowed list is replaced with the first allowed one;
                // for example if the list is {"mL"} and the button shows "L", it becomes "mL".
                if (!found) {
                    ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag("Solution")
                            .findViewById(R.id.mm_calc_unit)).setText(solutionUnits[0]);
                }
                Button solutionButton = (Button) findViewById(R.id.mm_calc_main_frame).findViewWithTag("Solution")
                        .findViewById(R.id.mm_calc_unit);
                // a single choice needs no drop down
                if (solutionUnits.length == 1) {
                    solutionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty));
                    return;
                }
                // Several allowed units keep the drop-down background so the button still looks
                // selectable.
                solutionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_dropdown));
                return;
            }
            ((Button) findViewById(R.id.mm_calc_main_frame).findViewWithTag("Solution")
                    .findViewById(R.id.mm_calc_unit))
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_dropdown));
        }
    }

    /**
     * Validates whether all inputs are entered
     * 
     * @return value indicating all inputs are entered or not.
     */
    private boolean validateInputs() {
        // Walks the input rows top-down and returns false at the first incomplete one; rows
        // without a matching case, such as read-only labels, never block.
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        int childCount = inputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View view = inputLayout.getChildAt(i);
            String tag = (String) view.getTag();

            switch (view.getId()) {
            case R.id.mm_calc_label_value_combo:
                MedMathEditText inputEdit = (MedMathEditText) view.findViewById(R.id.mm_calc_editor);

                // For example on the dosing screen with tablet/capsule chosen, an empty Strength
                // or per passes but an empty Dose Amt fails; with liquid chosen any empty value
                // fails.
                if (inputEdit.getText().length() == 0) {
                    if (!"DOSING".equals(calculator.getCalculatorSpec().getName())) {
                        return false;
                    }
                    if (((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Form").findViewById(R.id.mm_calc_unit))
                            .getText().toString().compareTo("liquid") == 0) {
                        return false;
                    }
                    // only Strength and per may stay empty for the non-liquid forms
                    if (!tag.equals("Strength") && !tag.equals("per")) {
                        return false;
                    }
                }

                // see if a valid unit is selected, needed if it has huge dropdown lists
                Button unitButton = (Button) view.findViewById(R.id.mm_calc_unit);
                // A unit button still reading "Select Unit", in any letter case, counts as no unit
                // chosen.
                if (unitButton != null) {
                    if ("Select Unit".equalsIgnoreCase(unitButton.getText().toString())) {
                        return false;
                    }
                }
                break;

            case R.id.mm_calc_label_value_switch_combo:
                ViewSwitcher vSwitcher = (ViewSwitcher) view.findViewById(R.id.mm_calc_value_switcher);
                // Switch rows are checked by the calculator, which knows whether the single editor
                // or the whole and fraction pair is in use.
                if (calculator.isInputComplete(tag, vSwitcher) == false) {
                    return false;
                }
                break;
            case R.id.mm_calc_label_value_label:
                inputEdit = (MedMathEditText) view.findViewById(R.id.mm_calc_editor);
                // An empty editor is acceptable only while it is disabled, as happens to the
                // frequency editor for per-dose units.
                if (inputEdit.getText().length() == 0 && inputEdit.isEnabled()) {
                    return false;
                }
                break;

            default:
                break;
            }
        }
        return true;
    }

    /**
     * Resets the input row at the given position to its spec defaults and returns whether some row
     * has already taken focus. The caller feeds the result into the next call so only the first
     * resettable row requests focus; forceReset is used only by switch rows.
     */
    private boolean resetInputView(int viewPosition, boolean forceReset, boolean alreadyFocusedchild) {

        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        View view = inputLayout.getChildAt(viewPosition);
        String tag = (String) view.getTag();
        InputField fieldSpec = calculator.getCalculatorSpec().getInput(tag);
        boolean focusTaken = alreadyFocusedchild;
        switch (view.getId()) {
        case R.id.mm_calc_label_value_combo:

            Button spinnerView = (Button) view.findViewById(R.id.mm_calc_unit);
            spinnerView.setText(fieldSpec.getDefaultUnit());
            MedMathEditText editView = (MedMathEditText) view.findViewById(R.id.mm_calc_editor);
            // A default of 0 means no default, and the editor is left blank instead of showing
            // "0".
            float cValue = fieldSpec.getDefaultValue();
            if (cValue == 0) {
                editView.setText("");
            } else {
                // For example a default of 70 shows "70" for a precision-1 field and "70.0"
                // otherwise, with the cursor placed after the last character.
                if (fieldSpec.getPrecision() == 1) {
                    editView.setText(Integer.toString((int) cValue));
                } else {
                    editView.setText(Float.toString(cValue));
                    int textlength = editView.getText().length();
                    editView.setSelection(textlength);
                }
            }
            if (!focusTaken) {
                editView.requestFocus();
            } else {
                // Returning here skips only the focus request; the unit and value of this row have
                // already been reset.
                return focusTaken;
            }

            focusTaken = true;
            break;

        case R.id.mm_calc_label_combo:

            spinnerView = (Button) view.findViewById(R.id.mm_calc_unit);
            // a non zero default value is shown instead of the default unit
            String defaultStr = fieldSpec.getDefaultUnit();
            // A selection row whose default value is not 0 shows that number instead of its
            // default unit, for example 3 becomes "3" at precision 1 and "3.0" otherwise.
            if (fieldSpec.getDefaultValue() != 0) {
                if (fieldSpec.getPrecision() == 1) {
                    defaultStr = String.valueOf((int) fieldSpec.getDefaultValue());
                } else {
                    defaultStr = String.valueOf(fieldSpec.getDefaultValue());
                }
            }
            spinnerView.setText(defaultStr);

            if (!focusTaken) {
                spinnerView.requestFocus();
            } else {
                return focusTaken;
            }

            focusTaken = true;
            break;

        case R.id.mm_calc_label_value_switch_combo:
            // The calculator resets the switch row itself and reports whether focus has now been
            // taken.
            focusTaken = calculator.bindInput(tag, view, forceReset, focusTaken);

            break;

        case R.id.mm_calc_label_value_label:
            editView = (MedMathEditText) view.findViewById(R.id.mm_calc_editor);

            float cDefault = fieldSpec.getDefaultValue();

            if (cDefault == 0) {
                editView.setText("");
            } else {
                if (fieldSpec.getPrecision() == 1) {
                    editView.setText(Integer.toString((int) cDefault));
                } else {
                    editView.setText(Float.toString(cDefault));
                    int textlength = editView.getText().length();
                    editView.setSelection(textlength);
                }
            }

            if (!focusTaken) {
                editView.requestFocus();
            } else {
                return focusTaken;
            }

            focusTaken = true;
            break;

        default:
            break;
        }
        return focusTaken;
    }

    /**
     * Reset all calculator fields to default values
     */
    public void resetInputs() {
        // iterate over the fields created for the calculation, resetting their values and units

        boolean alreadyFocusedchild = false;
        // from top down
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        int childCount = inputLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // The focus flag is passed from row to row, so focus ends up on the topmost row that
            // can take it.
            alreadyFocusedchild = resetInputView(i, true, alreadyFocusedchild);
        }

        // get formula information from the calculator associated with this
        // type
        CalculatorSpec spec = calculator.getCalculatorSpec();
        // iterate over result fields, reset values to nil
        for (int i = 0; i < spec.getOutputCount(); i++) {
            // get a field
            RelativeLayout rLayout = (RelativeLayout) ((LinearLayout) findViewById(R.id.mm_calc_main_frame))
                    .findViewWithTag(spec.getOutput(i).getName());
            // Result rows not found in the frame are skipped.
            if (rLayout != null) {
                TextView tv = ((TextView) rLayout.findViewById(R.id.mm_calc_result));
                tv.setText("");
            }
        }
    }


    /**
     * Sets the result fields to empty strings
     */
    public void clearResults() {
        // get formula information from the calculator associated with this
        // type
        CalculatorSpec spec = calculator.getCalculatorSpec();
        // iterate over result fields
        for (int i = 0; i < spec.getOutputCount(); i++) {
            // get a layout storing field spec value
            String tag = spec.getOutput(i).getName();
            // Blanks only the result texts; inputs and units stay as they are.
            RelativeLayout rLayout = (RelativeLayout) ((LinearLayout) findViewById(R.id.mm_calc_main_frame)).findViewWithTag(tag);
            TextView tv = ((TextView) rLayout.findViewById(R.id.mm_calc_result));
            tv.setText("");
        }
    }


    /**
     * Makes the keyboard visible, except for the pregnancy calculator
     */
    private void showKeyboard() {
        // The flag records that the user wants the keyboard even when it cannot be shown, so later
        // checks of keyboardShown still bring it back.
        keyboardShown = true;
        // get formula information from the calculator associated with this type
        CalculatorSpec spec = calculator.getCalculatorSpec();

        // The pregnancy calculator never gets the keyboard.
        if (keyboardView.getVisibility() != View.VISIBLE && spec.getName() != "PREG") {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        // The flag is cleared even for the pregnancy calculator, whose keyboard stays hidden
        // anyway.
        keyboardShown = false;
        // get formula information from the calculator associated with this type
        CalculatorSpec spec = calculator.getCalculatorSpec();

        if (spec.getName() != "PREG") {
            keyboardView.setVisibility(View.GONE);
        }
    }


    /**
     * Calculates a single field based on field input and output specs.
     * 
     * @param rowTag
     * @param formatSpec
     * @param skipRecord
     * @return the persisted input and result values
     * @throws MedMathAbstractCalculator.DivideByZeroException
     * @throws MedMathAbstractCalculator.InputValueOutOfBoundsException
     */
    public String calculateField(String rowTag, int formatSpec, boolean skipRecord)
            throws MedMathAbstractCalculator.InputValueOutOfBoundsException, MedMathAbstractCalculator.DivideByZeroException {
        // Computes one result row: collects all inputs, adds an entry for this row that carries
        // its unit, formats the calculator's answer by formatSpec and writes it into the row. It
        // returns the recorded inputs, empty when skipRecord is true, followed by
        // "rowTag@@@result@@@unit;".
        String emptyResult = "";

        StringBuilder extraInfo = new StringBuilder("");
        StringBuilder unitExtras = new StringBuilder("");
        String resultUnits = null;
        TextView unitsResultTV = null;

        HashMap<String, InputValue> fieldValues = collectInputs(extraInfo, unitExtras, skipRecord);
        // unitExtras holds the unit of the last input row; it remains the recorded unit only when
        // no result row with this tag exists.
        if (unitExtras.length() > 0) {
            resultUnits = unitExtras.toString();
        }
        // include the result unit
        View rLayout = ((LinearLayout) findViewById(R.id.mm_calc_main_frame)).findViewWithTag(rowTag);
        if (rLayout != null) {
            TextView tv = (TextView) rLayout.findViewById(R.id.mm_calc_unit);
            resultUnits = tv == null ? "" : tv.getText().toString();
            // The result row's own entry has value 0 and exists only to tell the calculator which
            // unit the result should be in.
            fieldValues.put(rowTag, calculator.newInputValue(rowTag, 0.0F, resultUnits));
            unitsResultTV = (TextView) rLayout.findViewById(R.id.mm_calc_result);
        }

        String result;
        // 1: rounded, 2: formatted number, 3: text, 4: date
        if (formatSpec == 1) {
            // The answer is rounded to the nearest whole number, for example 22.6 becomes "23".
            result = String.valueOf(Math.round(calculator.calculate(fieldValues, rowTag)));
        } else if (formatSpec == 3) {
            result = calculator.getNote(fieldValues, rowTag);
        } else if (formatSpec == 2) {
            // The dosing calculator formats with the whole input map, while the others use their
            // own NumberFormat.
            float aResult = calculator.calculate(fieldValues, rowTag);
            MedMathAbstractCalculator calc = calculator;
            if (calc instanceof DosingCalculator) {
                result = ((DosingCalculator) calc).formatResult(fieldValues, aResult);
            } else {
                result = calc.getNumberFormat().format(aResult);
            }
        } else if (formatSpec == 4) {
            result = calculator.getWarning(fieldValues, rowTag);
        } else {
            // Any format code other than 1 to 4 shows an empty result.
            result = "";
        }

        if (unitsResultTV == null && rLayout != null) {
            unitsResultTV = (TextView) rLayout.findViewById(R.id.mm_calc_result);
        }

        if (unitsResultTV != null) {
            unitsResultTV.setText(!TextUtils.isEmpty(result) ? result : emptyResult);
        }

        // For example a result row tagged T showing 12 in mg adds "T@@@12@@@mg;" after any
        // recorded input entries.
        return extraInfo.append(rowTag + "@@@" + result + "@@@" + resultUnits + ";").toString();
    }

    /**
     * Processes user input and sets input value maps
     * 
     * @param inputResults
     * @param UnitInputVValues
     * @return
     */
    private HashMap<String, InputValue> collectInputs(StringBuilder inputResults, StringBuilder UnitInputVValues, boolean skipRecord) {
        // Turns every input row into an InputValue keyed by its tag and, unless skipRecord is set,
        // appends "tag@@@text@@@unit;" for each row to inputResults. Blank required fields throw
        // IllegalArgumentException. The unit of the last row read is appended to UnitInputVValues,
        // and drip rate screens add a "resultUnit" entry.
        String unit = null;
        // unit and value are declared outside the loop and keep their last assignment between
        // rows.
        float value = 0.0F;

        // selected units of the drip rate fields
        Map<String, String> dripRevUnitMap = getDrugRateUnits();

        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        HashMap<String, InputValue> inputValues = new HashMap<String, InputValue>();
        // iterate over inputs, starting from the top
        int childCount = inputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View view = inputLayout.getChildAt(i);
            String tag = (String) view.getTag();

            int id = view.getId();

            switch (id) {

            // Selection rows carry their choice as the unit string with a value of 0.
            case R.id.mm_calc_label_combo:
                Button spinnerLayoutButton = (Button) view.findViewById(R.id.mm_calc_unit);
                String buttonTxt = spinnerLayoutButton.getText().toString();
                unit = buttonTxt;
                if (!skipRecord) {
                    // prepare string to be persisted
                    inputResults.append(tag + "@@@" + buttonTxt + ";");
                }
                inputValues.put(tag, calculator.newInputValue(tag, 0.0F, unit));
                break;
            case R.id.mm_calc_label_value_combo:
                MedMathEditText inputEdit = (MedMathEditText) view.findViewById(R.id.mm_calc_editor);


                if (inputEdit.getText().length() == 0) {
                    // On the dosing screen a blank value is rejected only for liquid forms; on
                    // other screens calculator.isValid decides, and a true result rejects the
                    // blank while false lets it count as 0.
                    if (calculator.getCalculatorSpec().getName() == "DOSING") {
                        // a blank field is not allowed for the liquid form
                        if (((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Form").findViewById(
                                R.id.mm_calc_unit)).getText().equals("liquid")) {
                            throw new IllegalArgumentException();
                        }
                    } else {
                        if (calculator.isValid(tag, dripRevUnitMap)) {
                            throw new IllegalArgumentException();
                        }
                        value = 0.0F;
                    }
                } else {
                    // Float.valueOf throws NumberFormatException on text it cannot parse, such as
                    // a lone ".", and that exception is not caught here.
                    value = Float.valueOf(inputEdit.getText().toString());
                }
                // store user input value and unit
                buttonTxt = ((Button) view.findViewById(R.id.mm_calc_unit)).getText().toString();
                // The unit comes from the row's unit button and is recorded next to the typed
                // text, not next to the parsed number.
                unit = buttonTxt;
                if (!skipRecord) {
                    // prepare string to be persisted
                    inputResults.append(tag + "@@@" + inputEdit.getText() + "@@@" + buttonTxt + ";");
                }
                inputValues.put(tag, calculator.newInputValue(tag, value, unit));

                break;
            case R.id.mm_calc_label_value_label:
                MedMathEditText edit = (MedMathEditText) view.findViewById(R.id.mm_calc_editor);

                if (edit.getText().length() == 0) {
                    // A blank fixed-label field is always rejected outside the dosing screen, and
                    // on the dosing screen only for liquid forms.
                    if (calculator.getCalculatorSpec().getName() != "DOSING") {
                        throw new IllegalArgumentException();
                    }
                    // a blank field is not allowed for the liquid form
                    if (((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Form").findViewById(
                            R.id.mm_calc_unit)).getText().equals("liquid")) {
                        throw new IllegalArgumentException();
                    }
                } else {
                    value = Float.valueOf(edit.getText().toString());
                }

                // store user input value and unit
                TextView unitLabel = (TextView) view.findViewById(R.id.mm_calc_unit);
                unit = unitLabel.getText().toString();
                if (skipRecord == false) {
                    // prepare string to be persisted
                    inputResults.append(tag + "@@@" + edit.getText() + "@@@" + unit + ";");
                }

                inputValues.put(tag, calculator.newInputValue(tag, value, unit));

                break;

            case R.id.mm_calc_label_value_switch_combo:
                // default view is a button for switch, a
                // text field, and then units one the second
                // viewswitcher.
                Button unitBtn = ((Button) view.findViewById(R.id.mm_calc_unit_switch));
                unit = unitBtn.getText().toString();
                // The calculator turns whatever the switcher currently shows into a single number
                // in the chosen unit; getInputString below gives the text to record.
                value = calculator.getNumericValue(tag, (ViewSwitcher) view.findViewById(R.id.mm_calc_value_switcher), unit);

                if (skipRecord == false) {
                    // prepare string to be persisted
                    String vString = calculator.getInputString(tag, (ViewSwitcher) view.findViewById(R.id.mm_calc_value_switcher));
                    inputResults.append(tag + "@@@" + vString + "@@@" + unit + ";");
                }

                inputValues.put(tag, calculator.newInputValue(tag, value, unit));
                break;
            default:
                break;
            }
        }

        // This is the unit of the last row visited, which calculateField uses only when it finds
        // no result row.
        if (unit != null) {
            UnitInputVValues.append(unit);
        }

        // for drip rate get the resultUnit for the hashmap
        if (calculator.getCalculatorSpec().getName() == "DRIP_RATE") {
            CalculatorSpec spec = calculator.getCalculatorSpec();
            // Finding the first result row by its name and reading back its tag gives that same
            // name, the key under which the result unit is stored.
            String tag = (String) ((RelativeLayout) ((LinearLayout) findViewById(R.id.mm_calc_main_frame))
                    .findViewWithTag(spec.getOutput(0).getName())).getTag();
            View resultUnitView = ((LinearLayout) findViewById(R.id.mm_calc_main_frame)).findViewWithTag(tag);
            if (resultUnitView != null) {
                TextView tv = (TextView) resultUnitView.findViewById(R.id.mm_calc_unit);
                String stringUnit = tv == null ? "" : tv.getText().toString();
                // Stored under the fixed key "resultUnit", which the drip rate chart button reads.
                inputValues.put("resultUnit", calculator.newInputValue(tag, 0.0F, stringUnit));
            }
        }

        return inputValues;
    }

    /**
     * Finds the saved entry containing the given key
     * 
     * @param key
     * @return the entry split into its parts, or null if none was saved
     */
    private String[] findSavedValues(String key) {
        // Splits extraInfo on ";" and returns the first entry that contains the key anywhere,
        // split on "@@@". For example "Weight@@@70@@@kg;Height@@@170@@@cm;" with key "Height"
        // gives ["Height", "170", "cm"]; with no saved record it returns null.
        String saved = extraInfo;
        if (saved != null) {
            String[] entries = saved.split(";");
            for (int i = 0; i < entries.length; i++) {
                // The match is a substring test, not an equality test, so an earlier entry whose
                // text includes the key is the one returned.
                if (entries[i].contains(key)) {
                    return entries[i].split("@@@");
                }
            }
        }
        return null;
    }

    /**
     * Returns a map from the tags Dose Amt, Solution, per and Weight to the units shown on those
     * rows on the drip rate screen, and an empty map for any other calculator.
     */
    private Map<String, String> getDrugRateUnits() {

        Map<String, String> dripRevUnitMap = new HashMap<String, String>();

        // Add our units of measurements to our map.
        if (calculator.getCalculatorSpec().getName() == "DRIP_RATE") {
            Button doseAmtBtn = ((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Dose Amt")
                    .findViewById(R.id.mm_calc_unit));
            String doseAmtStr = doseAmtBtn.getText().toString();

            dripRevUnitMap.put("Dose Amt", doseAmtStr);

            Button solutionBtn = ((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Solution")
                    .findViewById(R.id.mm_calc_unit));
            String solutionStr = solutionBtn.getText().toString();

            dripRevUnitMap.put("Solution", solutionStr);

            TextView forTimeTV = (TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per")
                    .findViewById(R.id.mm_calc_unit);
            String forTimeStr = forTimeTV.getText().toString();

            dripRevUnitMap.put("per", forTimeStr);

            Button weightBtn = ((Button) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Weight")
                    .findViewById(R.id.mm_calc_unit));
            String weightStr = weightBtn.getText().toString();
            dripRevUnitMap.put("Weight", weightStr);
        }

        return dripRevUnitMap;
    }

    /**
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches by the id of the clicked view; unit buttons are told apart further by the id
        // of their parent row.
        int viewId = view.getId();
        switch (viewId) {

        case R.id.mm_calc_info:
            showInfoScreen();
            CalculatorSpec spec = calculator.getCalculatorSpec();
            TextView infoText = (TextView) findViewById(R.id.mm_calculator_info_text);
            // The calculator's info text is rendered as HTML.
            infoText.setText(Html.fromHtml(spec.getInfo()));

            break;

        case R.id.mm_calc_reset:
            // resets the info table as well
            resetInputs();
            applyUnitDefaults();
            showKeyboard();
            // Validation runs after the reset so the action key and calculate button match the
            // cleared form.
            updateCalculateButton(true);

            spec = calculator.getCalculatorSpec();
            // The result rows are invalidated so their cleared text is redrawn.
            for (int i = 0; i < spec.getOutputCount(); i++) {
                ((RelativeLayout) ((LinearLayout) findViewById(R.id.mm_calc_main_frame))
                        .findViewWithTag(spec.getOutput(i).getName())).invalidate();
            }
            
            break;

        case R.id.mm_calc_unit:
            // get the info we need to build the dialog dynamically
            RelativeLayout rLay = (RelativeLayout) view.getParent();
            // selectedTag is set before the dialog is shown because onCreateDialog reads it to
            // find the row.
            selectedTag = (String) rLay.getTag();

            // The dosing screen uses the form dialog for its input units, whose handler also
            // applies updateFormDependentFields; the other calculators use the plain unit dialog.
            if (calculator.getCalculatorSpec().getName() == "DOSING") {

                if (rLay.getId() == R.id.mm_calc_label_result_units) {

                    showDialogSafely(resultUnitDialogId);

                } else {
                    showDialogSafely(formDialogId);
                }
            } else {


                if (rLay.getId() == R.id.mm_calc_label_result_units) {

                    showDialogSafely(resultUnitDialogId);

                } else {
                    // display the dialog meant to handle units
                    showDialogSafely(unitDialogId);
                }

            }

            break;

        case R.id.mm_calc_calculate:
            // The height check for ideal body weight runs first and shows its own warning when it
            // fails.
            if (validateIbwHeight()) {
                // get formula information from the calculator associated with this type
                CalculatorSpec spec1 = calculator.getCalculatorSpec();
                for (int i = 0; i < spec1.getOutputCount(); i++) {
                    ((RelativeLayout) ((LinearLayout) findViewById(R.id.mm_calc_main_frame))
                            .findViewWithTag(spec1.getOutput(i).getName())).invalidate();
                }
                calculate();
            }
            break;
        case R.id.mm_calc_unit_switch:
            RelativeLayout rLay1 = (RelativeLayout) view.getParent();
            selectedTag = (String) rLay1.getTag();
            showDialogSafely(switchDialogId);
            break;
        case R.id.mm_calculator_info_button:
            closeInfoScreen();
            break;
        default:
            break;
        }
    }

    /**
     * Computes every result row in spec order, stores the combined record as a history event for
     * the page, hides the keyboard and adds the pregnancy and LDL checks. A thrown exception stops
     * the loop, so rows already computed keep their new results while later rows and the history
     * entry are skipped.
     */
    private void calculate() {
        CalculatorSpec spec = calculator.getCalculatorSpec();

        LinearLayout resultLayout = (LinearLayout) findViewById(R.id.mm_calc_main_frame);

        try {
            String savedValues = "";
            boolean skipRecord = false;
            for (int i = 0; i < spec.getOutputCount(); i++) {
                InputField fieldSpec = spec.getOutput(i);
                String tag = (String) ((RelativeLayout) resultLayout.findViewWithTag(fieldSpec.getName())).getTag();
                // Only the first calculateField call records the inputs, so each input appears
                // once in the stored record, ahead of all result entries.
                savedValues = savedValues + calculateField(tag, fieldSpec.getPrecision(), skipRecord);
                // inputs are recorded only once
                skipRecord = true;
            }
            // store or update history database for the page
            Epoc.getInstance().getApplicationManager().storeHistoryEvent(currentPage.getUrl(), savedValues);

            // keyboard not needed for showing results
            hideKeyboard();

            // Perform additional checks for selected calculators
            if (spec.getName() == "PF") {
                MedMathEditText ageView = (MedMathEditText) resultLayout.findViewWithTag("Age").findViewById(R.id.mm_calc_editor);
                // The Age row's text is parsed as a whole number; for example an age of 12 or 90
                // shows the warning after the results are written.
                int age = Integer.valueOf(ageView.getText().toString());

                if ((age < 15 || age > 85)) {
                    // show a warning
                    warningMessage = getResources().getString(R.string.medmath_calc_pf_warning);
                    showDialogSafely(warningDialogId);
                }

            } else if (spec.getName() == "LDL") {

                Button triglycUnitBtn = (Button) resultLayout.findViewWithTag("Triglyc").findViewById(R.id.mm_calc_unit);
                MedMathEditText triglycView = (MedMathEditText) resultLayout.findViewWithTag("Triglyc").findViewById(R.id.mm_calc_editor);
                float triglycerides = Float.valueOf(triglycView.getText().toString());
                // mmol/L values are converted to mg/dL before the threshold check
                if (triglycUnitBtn.getText().toString().equals("mmol/L")) {
                    // For example 5 mmol/L ÷ 0.0113 ≈ 442.5 mg/dL, which is above 400 and shows
                    // the warning.
                    triglycerides = triglycerides / 0.0113f;
                }
                if (triglycerides > 400) {
                    // show a warning
                    warningMessage = getResources().getString(R.string.medmath_calc_ldl_warning);
                    showDialogSafely(warningDialogId);
                }
            }

        } catch (MedMathAbstractCalculator.InputValueOutOfBoundsException outOfBounds) {
            // Bounds that are whole numbers are shown without decimals, for example "0 - 300"
            // instead of "0.0 - 300.0"; a bound such as 0.5 makes both bounds print as floats.
            int lowBound = Math.round(outOfBounds.getMinValue());
            int highBound = Math.round(outOfBounds.getMaxValue());
            // if low and high bound are round floats, remove the decimal portion
            // removing the extra zeroes from display

            if ((lowBound - outOfBounds.getMinValue()) == 0 && (highBound - outOfBounds.getMaxValue()) == 0) {
                warningMessage = outOfBounds.getInputName()
                        + " "
                        + getResources().getString(R.string.medmath_outofbound_warning)
                        + " "
                        + lowBound
                        + " - "
                        + highBound;
            } else {
                warningMessage = outOfBounds.getInputName() + " " + getResources().getString(R.string.medmath_outofbound_warning) + " "
                        + outOfBounds.getMinValue() + " - " + outOfBounds.getMaxValue();
            }
            showDialogSafely(warningDialogId);

            // Focus goes to the row whose input was out of range, found by the input name used as
            // its tag.
            resultLayout.findViewWithTag(outOfBounds.getInputName()).requestFocus();
            // We are Erasing the values only for Pregnancy
            if (spec.getName() == "PREG") {
                clearResults();
            }
        } catch (MedMathAbstractCalculator.DivideByZeroException dbz) {
            // The divide-by-zero message names the input at fault after the fixed warning text.
            warningMessage = getResources().getString(R.string.medmath_dividebyzero_warning) + dbz.getInputName();
            showDialogSafely(warningDialogId);
        } catch (IllegalArgumentException illegalArgumentException) {
            // A blank required field stays silent on every screen except pregnancy, where the
            // exception's own message is shown.
            if (spec.getName().equals("PREG")) {
                warningMessage = illegalArgumentException.getMessage();
                showDialogSafely(warningDialogId);
            }
        }
    }

    /**
     * Builds the dialog for each id. Every unit list preselects the unit shown on the row named by
     * selectedTag, and each listener uses the row tag copied at build time.
     */
    @Override
    protected Dialog onCreateDialog(int which) {

        AlertDialog.Builder builder;
        switch (which) {

        case unitListDialogId:
            return rememberDialog(which, createUnitDialog());

        case resultUnitDialogId:
            String rowTag1 = selectedTag;
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_units);
            // Falls back to the first item when the shown unit is not in the list.
            int curPos = 0;

            String tvtString = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag1).findViewById(
                    R.id.mm_calc_unit)).getText().toString();
            for (int i = 0; i < calculator.getCalculatorSpec().getOutput(selectedTag).getUnits().length; i++) {
                if (calculator.getCalculatorSpec().getOutput(selectedTag).getUnits()[i].equals(tvtString)) {
                    curPos = i;
                    break;
                }
            }

            builder.setSingleChoiceItems(calculator.getCalculatorSpec().getOutput(selectedTag).getUnits(), curPos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The result unit is applied before the dialog closes, which recalculates when
                    // a result is shown.
                    applyResultUnit(rowTag1, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));
                    dismissDialogSafely(resultUnitDialogId);
                }
            });


            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissDialogSafely(resultUnitDialogId);
                }
            });
            AlertDialog alert = builder.create();
            return rememberDialog(which, alert);


        case formDialogId:

            String rowTag2 = selectedTag;
            builder = new AlertDialog.Builder(this);

            if ("Form".equals(rowTag2)) {
                builder.setTitle(R.string.select_form_type);
            } else {
                builder.setTitle(R.string.select_units);
            }
            String tvtString2 = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag2)
                    .findViewById(R.id.mm_calc_unit)).getText().toString();
            // Starts at -1 so a shown text that is not in the list, such as a placeholder, leaves
            // no item selected.
            int curPos2 = -1;
            for (int i = 0; i < calculator.getCalculatorSpec().getInput(selectedTag).getUnits().length; i++) {
                if (calculator.getCalculatorSpec().getInput(selectedTag).getUnits()[i].equals(tvtString2)) {
                    curPos2 = i;
                    break;
                }
            }

            builder.setSingleChoiceItems(calculator.getCalculatorSpec().getInput(selectedTag).getUnits(), curPos2, (dialog, item) -> onFormUnitSelected(rowTag2, dialog, item));

            builder.setOnCancelListener(dialog -> onFormCancel(dialog));
            AlertDialog formUnitDlg = builder.create();
            return rememberDialog(which, formUnitDlg);

        case unitConvDialogId:
            String rowTag3 = selectedTag;

            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_units);
            int curPos3 = 0;

            String tvtString3 = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag3).findViewById(
                    R.id.mm_calc_unit)).getText().toString();
            for (int i = 0; i < calculator.getCalculatorSpec().getInput(selectedTag).getUnits().length; i++) {
                if (calculator.getCalculatorSpec().getInput(selectedTag).getUnits()[i].equals(tvtString3)) {
                    curPos3 = i;
                    break;
                }
            }

            builder.setSingleChoiceItems(calculator.getCalculatorSpec().getInput(selectedTag).getUnits(), curPos3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The chosen list position also relabels the unit conversion rows, so the
                    // order of positions in refreshDoseUnitsByIndex has to follow the order of
                    // this list.
                    setUnitText(rowTag3, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));
                    refreshDoseUnitsByIndex(item);
                    dismissDialogSafely(unitConvDialogId);
                }
            });


            builder.setOnCancelListener(dialog -> onUnitConvCancel(dialog));
            AlertDialog alert2 = builder.create();
            return rememberDialog(which, alert2);
        case switchDialogId:
            String rowTag4 = selectedTag;

            builder = new AlertDialog.Builder(this);
            // Gender and race selections reuse the switch dialog with their own titles.
            if (rowTag4.equals("Gender")) {
                builder.setTitle(R.string.select_gender);
            } else if (rowTag4.equals("Black")) {
                builder.setTitle(R.string.select_black);

            } else {
                builder.setTitle(R.string.select_units);
            }
            int curPos4 = 0;

            String tvtString4 = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag4).findViewById(
                    R.id.mm_calc_unit_switch)).getText().toString();

            for (int i = 0; i < calculator.getCalculatorSpec().getInput(selectedTag).getUnits().length; i++) {
                if (calculator.getCalculatorSpec().getInput(selectedTag).getUnits()[i].equals(tvtString4)) {
                    curPos4 = i;
                    break;
                }
            }

            builder.setSingleChoiceItems(calculator.getCalculatorSpec().getInput(selectedTag).getUnits(), curPos4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The switch row is reconfigured for the new choice before the dialog closes.
                    applySwitchUnit(rowTag4, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));
                    dismissDialogSafely(switchDialogId);
                }

            });


            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissDialogSafely(switchDialogId);
                }

            });

            AlertDialog alert3 = builder.create();
            return rememberDialog(which, alert3);


        case unitDialogId:
            String rowTag5 = selectedTag;
            builder = new AlertDialog.Builder(this);
            if (rowTag5.equals("Gender")) {
                builder.setTitle(R.string.select_gender);
            } else if (rowTag5.equals("Black")) {
                builder.setTitle(R.string.select_black);

            } else {
                builder.setTitle(R.string.select_units);
            }
            int curPos5 = 0;

            String tvtString5 = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag5).findViewById(
                    R.id.mm_calc_unit)).getText().toString();

            for (int i = 0; i < calculator.getCalculatorSpec().getInput(selectedTag).getUnits().length; i++) {
                if (calculator.getCalculatorSpec().getInput(selectedTag).getUnits()[i].equals(tvtString5)) {
                    curPos5 = i;
                    break;
                }
            }
            builder.setSingleChoiceItems(calculator.getCalculatorSpec().getInput(selectedTag).getUnits(), curPos5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // Closes the dialog first, then applies the unit, converting a pressure value
                    // when needed and clearing the results.
                    dismissDialogSafely(unitDialogId);
                    setUnitText(rowTag5, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));
                }

            });



            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissDialogSafely(unitDialogId);
                }

            });

            AlertDialog alert5 = builder.create();
            return rememberDialog(which, alert5);
        case warningDialogId:
            builder = new AlertDialog.Builder(this);
            // Not cancelable, so only the OK button closes the warning.
            builder.setMessage(warningMessage).setCancelable(false).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dismissDialogSafely(warningDialogKey);
                }
            });

            AlertDialog alert4 = builder.create();
            return rememberDialog(which, alert4);
        }
        return super.onCreateDialog(which);
    }

    @Override
    protected void onExtrasLoaded() {
        // Runs once the page extras are known. Without a saved record the preferred units are
        // applied on the first load only; with one, the unit conversion labels or the dosing
        // dependencies are rebuilt from the restored values. It then re-checks the inputs and, for
        // drip rate, re-applies the dose unit rules.
        if (calculator != null) {
            // restore fields from the saved values if there are any,
            // otherwise apply the default units once
            if (extraInfo == null) {
                if (initialLoad) {
                    applyUnitDefaults();
                    initialLoad = false;
                }
            } else if (calculator.getCalculatorSpec().getName() == "UNITCONV") {
                // The unit conversion choice is stored under "Unit conversion:", and kg to lb is
                // used when no such entry exists.
                String[] savedUnitConv = findSavedValues("Unit conversion:");
                if (savedUnitConv != null) {
                    setUnitConvLabelsByKey(savedUnitConv[1]);
                } else {
                    setUnitConvLabelsByKey("kg to lb");
                }
            } else if (calculator.getCalculatorSpec().getName() == "DOSING") {
                syncDosingUnits();

            }

            // false sets the action key without a redraw call.
            updateCalculateButton(false);

            if (calculator.getCalculatorSpec().getName() == "DRIP_RATE") {
                refreshDoseUnits();
            }
        }
    }

    /**
     * Sets every unit button from the user's settings: height and weight rows take the preferred
     * height and weight units, and other rows take the spec's SI, US or DEFAULT unit for the
     * preferred system. Result rows with selectable units follow the same rules; the pregnancy
     * calculator keeps its own units.
     */
    private void applyUnitDefaults() {
        CalculatorSpec spec = calculator.getCalculatorSpec();

        if (spec.getName() == "PREG") { // the pregnancy calculator keeps its units
            return;
        }

        // Get units from settings
        String preferredMetricPref = Epoc.getInstance().getSettings().getUnitSystemSetting();
        // The height and weight preferences are applied as unit text as they come, without
        // checking them against the row's unit list.
        String preferredHeightPref = Epoc.getInstance().getSettings().getHeightSetting();
        String preferredWeightPref = Epoc.getInstance().getSettings().getWeightSetting();

        // Update units for height and weight fields
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        int childCount = inputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View view = inputLayout.getChildAt(i);
            String tag = (String) view.getTag();
            InputField fieldSpec = calculator.getCalculatorSpec().getInput(tag);
            Button unitButton = null;
            switch (view.getId()) {
            case R.id.mm_calc_label_combo:
                unitButton = (Button) view.findViewById(R.id.mm_calc_unit);
                break;

            case R.id.mm_calc_label_value_combo:
                unitButton = (Button) view.findViewById(R.id.mm_calc_unit);
                break;

            case R.id.mm_calc_label_value_switch_combo:
                // default view is a button for switch, a
                // text field, and then units one the second
                // viewswitcher.
                unitButton = ((Button) view.findViewById(R.id.mm_calc_unit_switch));
                break;

            default:
                break;
            }

            if (unitButton != null) {
                if (tag.equals("Height")) {
                    unitButton.setText(preferredHeightPref);
                    ViewSwitcher vSwitch = (ViewSwitcher) view.findViewById(R.id.mm_calc_value_switcher);
                    // Height rows also have their switcher reconfigured, since the height unit
                    // decides which editors are used.
                    calculator.setInputValue(tag, vSwitch, preferredHeightPref, null);
                } else if (tag.equals("Weight")) {
                    unitButton.setText(preferredWeightPref);
                } else {
                    // get option for metric if available
                    String usStr = fieldSpec.getDefault("US");
                    String siStr = fieldSpec.getDefault("SI");
                    String defaultStr = fieldSpec.getDefault("DEFAULT");
                    // For example with the SI preference and a field whose SI default is kPa, a p
                    // Atm value typed in mmHg is converted before the label changes to kPa;
                    // without a matching default for the chosen system the DEFAULT unit is used,
                    // and a field with none of them is left alone.
                    if (preferredMetricPref.equals("SI") && siStr != null) {
                        convertPressure(tag, siStr);
                        unitButton.setText(siStr);
                    } else if (preferredMetricPref.equals("US") && usStr != null) {
                        convertPressure(tag, usStr);
                        unitButton.setText(usStr);
                    } else {
                        if (defaultStr != null) {

                            convertPressure(tag, defaultStr);
                            unitButton.setText(defaultStr);
                        }
                    }
                }
            }
        }

        // Also update the selectable result units
        for (int i = 0; i < spec.getOutputCount(); i++) {
            LinearLayout resultLayout = (LinearLayout) findViewById(R.id.mm_calc_main_frame);
            InputField fieldSpec = spec.getOutput(i);
            RelativeLayout rLayout = (RelativeLayout) resultLayout.findViewWithTag(fieldSpec.getName());


            if (rLayout != null && rLayout.getId() == R.id.mm_calc_label_result_units) {
                Button unitButton = (Button) rLayout.findViewById(R.id.mm_calc_unit);

                if (fieldSpec.getName().equals("Height")) {
                    unitButton.setText(preferredHeightPref);
                } else if (fieldSpec.getName().equals("Weight")) {
                    unitButton.setText(preferredWeightPref);
                } else {
                    // get option for metric if available

                    String usStr = fieldSpec.getDefault("US");
                    String siStr = fieldSpec.getDefault("SI");
                    String defaultStr = fieldSpec.getDefault("DEFAULT");

                    if (preferredMetricPref.equals("SI") && siStr != null) {
                        unitButton.setText(siStr);
                    } else if (preferredMetricPref.equals("US") && usStr != null) {
                        unitButton.setText(usStr);
                    } else {
                        if (defaultStr != null) {
                            unitButton.setText(defaultStr);
                        }
                    }
                }
            }
        }

        // The dosing rows are then put into their tablet/capsule state.
        if (spec.getName() == "DOSING") {
            updateFormDependentFields("Form", "tablet/capsule");
        }

    }

    /**
     * Replays updateFormDependentFields for each selection and value row, top-down with its
     * current unit, so restored dosing values get the same enabled, disabled and unit state they
     * had when saved.
     */
    private void syncDosingUnits() {
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.mm_calc_main_inputViews);
        int childCount = inputLayout.getChildCount();
        String tag = null;
        for (int i = 0; i < childCount; i++) {
            View view = inputLayout.getChildAt(i);
            tag = (String) view.getTag();
            Button unitButton = null;
            switch (view.getId()) {
            case R.id.mm_calc_label_combo:
                unitButton = (Button) view.findViewById(R.id.mm_calc_unit);
                break;

            case R.id.mm_calc_label_value_combo:
                unitButton = (Button) view.findViewById(R.id.mm_calc_unit);
                break;
            default:
                break;
            }
            if (unitButton != null) {
                String unit = unitButton.getText().toString();
                updateFormDependentFields(tag, unit);
            }

        }

        CalculatorSpec spec = calculator.getCalculatorSpec();
        for (int i = 0; i < spec.getOutputCount(); i++) {

            LinearLayout resultLayout = (LinearLayout) findViewById(R.id.mm_calc_main_frame);
            InputField fieldSpec = spec.getOutput(i);
            RelativeLayout rLayout = (RelativeLayout) resultLayout.findViewWithTag(fieldSpec.getName());

            if (rLayout.getId() == R.id.mm_calc_label_result_units) {
                Button unitButton = (Button) rLayout.findViewById(R.id.mm_calc_unit);
                String unit = unitButton.getText().toString();
                updateFormDependentFields(tag, unit);

            }
        }
    }

    /**
     * Re-applies the dose unit rules only on the drip rate screen.
     */
    private void refreshDripRate() {
        if (calculator.getCalculatorSpec().getName() == "DRIP_RATE") {
            refreshDoseUnits();

        }

    }

    /**
     * Maps a position in the unit conversion list to the from and to labels; positions outside 0
     * to 5 leave the labels unchanged.
     */
    private void refreshDoseUnitsByIndex(int index) {
        TextView fromKey, toKey;

        fromKey = (TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("UNITCONVFROM").findViewById(R.id.mm_calc_label);
        toKey = (TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag("UNITCONVTO").findViewById(R.id.mm_calc_label);

        switch (index) {
        case 0:
            fromKey.setText("kg");
            toKey.setText("lb");
            break;
        case 1:
            fromKey.setText("lb");
            toKey.setText("kg");
            break;
        case 2:
            fromKey.setText("F\u00BA");
            toKey.setText("C\u00BA");
            break;
        case 3:
            fromKey.setText("C\u00BA");
            toKey.setText("F\u00BA");
            break;
        case 4:
            fromKey.setText("cm");
            toKey.setText("in");
            break;
        case 5:
            fromKey.setText("in");
            toKey.setText("cm");
            break;
        default:
            break;
        }

    }

    /**
     * Same label pairs as refreshDoseUnitsByIndex, chosen by the saved text of the choice instead
     * of its position; unknown text changes nothing.
     */
    private void setUnitConvLabelsByKey(String key) {
        TextView fromKey, toKey;

        fromKey = (TextView) findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("UNITCONVFROM").findViewById(R.id.mm_calc_label);
        toKey = (TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag("UNITCONVTO").findViewById(R.id.mm_calc_label);

        if (key.equals("kg to lb")) {
            fromKey.setText("kg");
            toKey.setText("lb");
        } else if (key.equals("lb to kg")) {
            fromKey.setText("lb");
            toKey.setText("kg");
        } else if (key.equals("F\u00BA to C\u00BA")) {
            fromKey.setText("F\u00BA");
            toKey.setText("C\u00BA");
        } else if (key.equals("C\u00BA to F\u00BA")) {
            fromKey.setText("C\u00BA");
            toKey.setText("F\u00BA");
        } else if (key.equals("cm to in")) {
            fromKey.setText("cm");
            toKey.setText("in");
        } else if (key.equals("in to cm")) {
            fromKey.setText("in");
            toKey.setText("cm");
        }

    }

    /**
     * Re-creates the keyboard when the activity comes back
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onPause removed the keyboard window, so a new one is created and attached here.
        refreshOnConfigChange();
    }

    /**
     * Rebuilds the keyboard for the new configuration
     * 
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The keyboard is rebuilt with the layout for the new orientation before the default
        // handling runs.
        refreshOnConfigChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * If user leaves the window remove the keyboard view
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Removing the keyboard window keeps it from staying on screen over other activities;
        // onResume adds a new one.
        if (keyboardView != null && windowManager != null) {
            windowManager.removeView(keyboardView);
        }
    }


    @Override
    protected void onDestroy() {
        // The keyboard is usually detached already by onPause, and removeView throws for a view
        // that is not attached, so the exception is caught and logged.
        try {
            getWindowManager().removeView(keyboardView);
        } catch (Exception e) {
            EpocLogger.error(e);
        }
        super.onDestroy();
    }

    private boolean isInfoShowing() {

        // Check to See if Info for Calculator screen is displayed.
        View v = getMainSwitcher().getCurrentView();
        // The info screen is the switcher child with id mm_calculator_info.
        if (v.getId() == R.id.mm_calculator_info) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the info screen is open, the home button only closes it and returns false.
        if (item.getItemId() == android.R.id.home && isInfoShowing()) {
            closeInfoScreen();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware key releases also re-check the inputs, keeping the action key in step with
        // typed text.
        updateCalculateButton(true);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the info screen first instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInfoShowing()) {
                // hide info
                closeInfoScreen();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * closes info screen
     */
    private void closeInfoScreen() {
        if (isInfoShowing()) {
            // Returns to the calculator view and scrolls it to the top, then brings the keyboard
            // back if the user had it open.
            getMainSwitcher().showPrevious();
            ((ScrollView) (getMainSwitcher().getCurrentView())).fullScroll(ScrollView.FOCUS_UP);
            // re-add keybard if needed
            if (keyboardShown) {
                showKeyboard();
            }
        }
    }

    private void showInfoScreen() {
        if (!isInfoShowing()) {
            getMainSwitcher().showNext();
            // Bring Up Info for Calculator screen
            boolean saveValue = keyboardShown;
            // hideKeyboard clears keyboardShown, so the saved value is put back to let
            // closeInfoScreen restore the keyboard.
            hideKeyboard();
            keyboardShown = saveValue;
        }
    }

    private ViewSwitcher getMainSwitcher() {
        return (ViewSwitcher) findViewById(R.id.mm_calc_main_switcher);
    }

    @Override
    protected void onPrepareDialog(final int which, final Dialog dialog) {
        // Every dialog can be dismissed by touching outside it and is remembered as currentDialog
        // for rotation handling.
        super.onPrepareDialog(which, dialog);
        switch (which) {
        case warningDialogId:
            ((AlertDialog) dialog).setMessage(warningMessage);
            break;
        }
        dialog.setCanceledOnTouchOutside(true);
        currentDialog = dialog;
    }

    /**
     * Builds the unit selection dialog, limited to the allowed drip rate units if the calculator provides them
     * 
     * @return the dialog
     */
    private Dialog createUnitDialog() {
        // Builds the unit list for the selected row, replaced by the drip rate calculator's
        // allowed solution units when it returns a list; picking a unit sets it, applies the drip
        // rate rules and re-checks the inputs.
        String rowTag1 = selectedTag;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_units);
        int curPos = 0;

        String[] unitArray = calculator.getCalculatorSpec().getInput(selectedTag).getUnits();

        // The cast requires the current calculator to be the drip rate calculator.
        String[] dripRateArray = ((DripRateCalculator) calculator).getSolutionUnits(selectedTag, getDrugRateUnits());

        if (dripRateArray != null) {
            unitArray = dripRateArray;
        }

        String tvtString = ((TextView) findViewById(R.id.mm_calc_main_frame).findViewWithTag(rowTag1).findViewById(R.id.mm_calc_unit))
                .getText().toString();
        int i;
        for (i = 0; i < unitArray.length; i++) {
            if (unitArray[i].equals(tvtString)) {
                curPos = i;
                break;
            }
        }

        builder.setSingleChoiceItems(unitArray, curPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                setUnitText(rowTag1, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));
                updateDripRateFields(rowTag1, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));

                // When the form is still incomplete after the unit change, the keyboard comes back
                // so entry can continue.
                if (!updateCalculateButton(true)) {
                    showKeyboard();
                }

                dismissDialogSafely(unitListDialogId);
            }
        });



        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialogSafely(unitListDialogId);
            }
        });

        return builder.create();
    }

    /**
     * Update form unit related forms like the 'Per dose' or 'Strength' values
     * 
     * @param rowTag
     * @param dialog
     * @param item
     */

    private void onFormUnitSelected(String rowTag, DialogInterface dialog, int item) {
        // Sets the chosen form or unit, applies the dosing dependencies for it, re-checks the
        // inputs and shows the keyboard if they are still incomplete, then closes the dialog.
        setUnitText(rowTag, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));
        updateFormDependentFields(rowTag, (String) ((AlertDialog) dialog).getListView().getItemAtPosition((item)));

        if (!updateCalculateButton(true)) {
            showKeyboard();
        }

        dismissDialogSafely(formDialogId);
    }

    private void onFormCancel(DialogInterface dialog) {
        dismissDialogSafely(formDialogId);
    }

    private void onUnitConvCancel(DialogInterface dialog) {
        dismissDialogSafely(unitConvDialogId);
    }

    private void trackCalculatorView() {
        // Sends fixed event fields that describe the dosing calculator whichever screen is open.
        TrackerRegistry.trackEvent("Calculators - Calculator - View", Maps.mapOf("Event ID", "taxo158.0", "Favorite", "False",
                "Calculator Name", "Dosing Calculator", "Calculator ID", "dosing"));
    }

    /**
     * Only the ideal body weight calculator is checked. The height is converted to inches, metres
     * by 39.37 and centimetres by CENTIMETERS_TO_INCHES_CONV, with any other unit taken as inches.
     * For example 1.5 m gives 59.06 in and is rejected, while 165 cm gives 64.96 in and passes.
     */
    private boolean validateIbwHeight() {
        boolean result = true;
        if (calculator.getCalculatorSpec().getName() == "IBW") {
            // The inputs are collected without recording, just to read the Height value and unit.
            HashMap<String, InputValue> inputs = collectInputs(new StringBuilder(""), new StringBuilder(""), true);
            float vHeight = inputs.get("Height").getValue();
            String vHeightUnit = inputs.get("Height").getUnit();
            // convert the height to inches
            if (vHeightUnit.equals("m")) {
                vHeight = vHeight * 39.37f;
            } else if (vHeightUnit.equals("cm")) {
                vHeight = vHeight * CENTIMETERS_TO_INCHES_CONV;
            }
            if (vHeight < minIbwHeightInches) {
                result = false;
                // A rejected height resets the input row at position 1 without moving focus, then
                // re-checks the inputs so the action key returns to next.
                resetInputView(1, false, false);
                updateCalculateButton(true);
                warningMessage = getResources().getString(R.string.medmath_calc_ideal_body_weight_height_error);
                showDialogSafely(warningDialogId);

            }
        }
        return result;
    }

    /**
     * Passes the selected value of a field to its spec and the value change listener
     */
    class FieldTextWatcher implements TextWatcher {
        /**
         * The spec field whose selected unit follows the text of one selection button.
         */
        private InputField field;

        public FieldTextWatcher(InputField field) {
            this.field = field;
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Runs on every text change, including programmatic setText, so the spec sees defaults
            // and restored values as well as user choices.
            field.setSelectedUnit(sequence.toString());
            if (valueChangeListener != null) {
                valueChangeListener.onValueChanged(field.getName(), sequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }
    }
}
