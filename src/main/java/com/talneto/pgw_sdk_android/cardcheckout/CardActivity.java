/*
 * Collects card details for a merchant order, runs a card payment through PgwNetworkSource, then
 * records the outcome with a payment update call. newInstance packs the order, customer and
 * merchant data into Intent extras, and onCreate reads them back into fields. Pressing confirm
 * starts a chain in which each step runs on the AppExecutors network thread and starts the next
 * one: create a session, put the card into it, check 3-D Secure enrollment, optionally run the
 * challenge in Gateway3DSecureActivity and process its result, pay, then update the payment or
 * void it. The shared fields sessionId, apiVersion, cardNu, CVV and the expiry parts are written
 * early in this chain and read by later steps, so the steps must keep this order. Every failure
 * path ends in showErrorFromThread, which can be called from any thread; it hides the progress
 * overlay and shows a dialog.
 */
package com.talneto.pgw_sdk_android.cardcheckout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amulyakhare.textdrawable.TextDrawable;
import com.eralp.circleprogressview.CircleProgressView;
import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.AuthenticationRedirect;
import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request._3DSecure;
import com.talneto.pgw_sdk_android.api.cardQuery.Expiry;
import com.talneto.pgw_sdk_android.api.cardQuery.MasterCardSessionResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Process3dRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse.Process3dResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Order;
import com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.SecurecheckRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Session;
import com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse.SecureCheckResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Address;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Billing;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Customer;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.PayRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.SubMerchant;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Transaction;
import com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse.TransactionResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.updateSession.Card;
import com.talneto.pgw_sdk_android.api.cardQuery.updateSession.Provided;
import com.talneto.pgw_sdk_android.api.cardQuery.updateSession.SourceOfFunds;
import com.talneto.pgw_sdk_android.api.cardQuery.updateSession.updateSessionRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.voidRequest.VoidRequest;
import com.talneto.pgw_sdk_android.api.network.AppExecutors;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payee;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payer;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payment;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;
import com.talneto.pgw_sdk_android.forpublic.PgwSdkException;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.MerchantDetails;
import com.talneto.pgw_sdk_android.mobilemoneycheckout.MobileWalletConfirmationFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CardActivity extends AppCompatActivity {

	public TextView coName, coMail, orId, subAmount, tranFee, tAmount;
	public EditText cardNo, expiryDate, cvv, firstName, lastName;
	public FrameLayout progressBar;
	/**
	 * Read from the SERVICE_ID extra with a default of 0, and sent as text inside the Payment of
	 * the payment update.
	 */
	public long serviceId;
	public TextView currency, currencyOne, currencyTwo;

	public ImageButton closeBtn;
	public TextView backBtn;

	public Button confirmPayment;
	public ImageView profileImage;
	public LinearLayout progress;
	public CircleProgressView mCircleProgressView;
	public LinearLayout linearLayouterror;
	public TextView error;
	/**
	 * imageText is the first character of the company name, drawn as the round avatar; paybill
	 * comes from the PAYBILL extra.
	 */
	public String imageText, paybill;
	/**
	 * Month and year digits of the "MM/yy" expiry, split on confirm; updateSession and secureCheck
	 * receive them as arguments, and completeTransaction reads them from these fields.
	 */
	String prefix_ex_date;
	String suffix_ex_date;
	/**
	 * Card number with the dash dividers removed. It is set on confirm and read later by
	 * completeTransaction for the PAY request and by updatePayment for the Payee.
	 */
	String cardNu;

	static final int DATE_DIALOG_ID = 0;
	public Date expiryDatePicked;
	public Date dateVal;

    /**
     * Extra keys shared by newInstance and onCreate. A key renamed on one side must also change on
     * the other, and the same goes for the literal keys such as "MERCHANT" and "CUSTOMER_COUNTRY"
     * written inline in both methods.
     */
    private static final String COMPANY_NAME = "COMPANY_NAME";
	private static final String COMPANY_EMAIL = "COMPANY_EMAIL";
	private static final String SUBTOTAL_AMOUNT = "SUBTOTAL_AMOUNT";
	private static final String CHANNEL = "CHANNEL";
	private static final String SYSTEM_CODE = "SYSTEM_CODE";
	private static final String REFERENCE = "REFERENCE";
	private static final String ORDER_ID = "ORDER_ID";
	private static final String REMARKS = "REMARKS";
	private static final String STATUS = "STATUS";

	private static final String FEES_CHARGES = "FEES_CHARGES";

	private static final String SERVICE_ID = "SERVICE_ID";
	private static final String MOBILE_NO = "MOBILE_NO";
	private static final String CURRENCY = "CURRENCY";
	private static final String PAYBILL = "PAYBILL";
	private static final String ORDER_REF = "ORDER_REF";
	private static final String EXPIRY_DATE = "EXPIRY_DATE";
	private static final String MERCHANT_CHANNELS = "MERCHANT_CHANNELS";
	private static final String MERCHANT_CODE = "MERCHANT_CODE";
	private static final String MERCHANT_CURRENCY = "MERCHANT_CURRENCY";
	private static final String OUTLET_CODE = "OUTLET_CODE";
	private static final String MERCHANT_DESCRIPTION = "MERCHANT_DESCRIPTION";
	public static final String CUSTOMER_FIRSTNAME = "CUSTOMER_FIRSTNAME";
	public static final String CUSTOMER_LASTNAME = "CUSTOMER_LASTNAME";
	public static final String CUSTOMER_ZIPCODE = "CUSTOMER_ZIPCODE";
	public static final String CUSTOMER_CITY = "CUSTOMER_CITY";
	public static final String CUSTOMER_EMAIL = "CUSTOMER_EMAIL";
	public static final String CUSTOMER_ADDRESS = "CUSTOMER_ADDRESS";
	public static final String CUSTOMER_IP = "CUSTOMER_IP";
	public static final String CUSTOMER_COUNTRYCODE = "CUSTOMER_COUNTRYCODE";
	/**
	 * The log tag reuses the SUBTOTAL_AMOUNT key string.
	 */
	private static final String TAG = SUBTOTAL_AMOUNT;

	/**
	 * Filled from the input fields by validate and again on confirm; cardNumber keeps the dash
	 * dividers and is what updatePayment receives as the customer card.
	 */
	String cardNumber;
	String expDate;
	String fName;
	String lName;
	String CVV;
	String channel;
	String systemCode;
	String reference;
	String remarks;
	boolean status;
	String mobileNumber;
	private String customerFirstName;
	private String customerlastName;
	private String customerEmail;
	private String customerPostcodeZip;
	private String customerCity;
	private String customerAddress;
	private String customerCountry;
	private String countryCode;


	/**
	 * All three hold the same CURRENCY extra; currencyOneV is the value shown on screen and sent
	 * in the enrollment, pay and payment update requests.
	 */
	private String currencyOneV;
	private String currencyTwoV;
	private String currencyThreeV;

	String companyName;
	String companyEmail;
	String orderId;
	/**
	 * Every total in the flow is computed as subtotalAmount + fee and never read back from the
	 * screen, so these two fields decide the charged amount.
	 */
	float subtotalAmount;
	float fee;
	/**
	 * Captured once when the activity object is built, not when confirm is pressed.
	 */
	Date date = new Date();
	public static final SimpleDateFormat CREDIT_CARD_FORMAT= new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


	public String merchantPostalCode;
	public String merchantMerchantStreet;
	public String merchantCity;
	public String merchantEmail;
	public String merchantNumber;
	/**
	 * Uppercased and cut to three characters in completeTransaction, then used as the country of
	 * both the sub-merchant and billing addresses.
	 */
	private String merchantcountry;
	/**
	 * Compared with "0" and "1" in secureCheck to decide whether a card without enrollment may be
	 * charged; it is also passed to updatePayment, which turns it into the enrollment label.
	 */
	public String merchant3dsforce;
	/**
	 * The merchant id goes into every gateway call, and together with merchantCategoryIdpass it
	 * forms the Basic authorization header.
	 */
	public String merchantCategoryId;
	public String merchantCategoryIdpass;

	private String current = "";
	private String ddmmyyyy = "DDMMYYYY";

	private int mYear;
	private int mMonth;
	private int mDay;

	private Calendar cal = Calendar.getInstance();
	private String companyWebSite;
	private Float orderSubAmount;
	private String companyNames;
	private String orderRef;
	private String outletCode;
	private String merchantCurrency;
	private String merchantCode;
	private Long expiryDates;
	private String[] channels;
	private String orderDesc;

	private MerchantDetails merchantDetails;
	private Date orderExpiryDate;

	/**
	 * Sent as the authentication redirect response URL in the enrollment check; onCreate also
	 * copies it into returnUrl.
	 */
	private String returnMpgsUrl = "https://payment-return.example/";

	/**
	 * Builds the launch Intent. Every argument becomes an extra, except orderAmount, which is
	 * stored only as the fee difference.
	 */
	public static Intent newInstance(Context context, Long expiryDate, String orderDesc, String outletCode, String paybills, String companyName, String companyEmail, float subtotalAmount, String orderId, String[] channels, String merchantcode, float orderAmount, String merchantCurrency, long serviceId, String channel, String reference, String systemCode, String remarks, boolean status, String mobileNo, String countryCode, String customerFirstName, String customerlastName, String customerEmail, String customerPostcodeZip, String customerCity, String customerAddress, String customerCountry, String merchantCategoryId, String merchantCategoryIdpass, String merchantCity, String merchant3dsforce, String merchantPostalCode, String merchantMerchantStreet, String merchantEmail, String merchantNumber, String merchantCountry) {
		Bundle bundle = new Bundle();
		bundle.putString(COMPANY_NAME, companyName);
		bundle.putString(COMPANY_EMAIL, companyEmail);
		bundle.putFloat(SUBTOTAL_AMOUNT, subtotalAmount);
		// The fee is derived rather than passed: with orderAmount 105.00 and subtotalAmount 100.00
		// the extra holds 5.00, and onCreate adds the two back to show a total of 105.00.
		bundle.putFloat(FEES_CHARGES, orderAmount - subtotalAmount);

		bundle.putString(ORDER_ID, orderId);
		// The same currency is stored under both CURRENCY and MERCHANT_CURRENCY; onCreate reads
		// only CURRENCY.
		bundle.putString(CURRENCY, merchantCurrency);
		bundle.putString(CHANNEL, channel);
		bundle.putLong(SERVICE_ID, serviceId);
		bundle.putString(REFERENCE, reference);
		bundle.putString(SYSTEM_CODE, systemCode);
		bundle.putString(REMARKS, remarks);
		bundle.putBoolean(STATUS, status);
		bundle.putString(MOBILE_NO, mobileNo);
		bundle.putString(PAYBILL, paybills);
		bundle.putString(OUTLET_CODE,outletCode);
		bundle.putString(MERCHANT_CODE,merchantcode);
		bundle.putString(MERCHANT_CURRENCY,merchantCurrency);
		bundle.putString(MERCHANT_DESCRIPTION,orderDesc);
		// expiryDate is a Long that is unboxed here, so passing null throws NullPointerException
		// before the Intent is built.
		bundle.putLong(EXPIRY_DATE,expiryDate);
		bundle.putCharSequenceArray(MERCHANT_CHANNELS,channels);

		bundle.putString(CUSTOMER_FIRSTNAME, customerFirstName);
		bundle.putString(CUSTOMER_LASTNAME, customerlastName);
		bundle.putString(CUSTOMER_ZIPCODE, customerPostcodeZip);
		bundle.putString(CUSTOMER_CITY, customerCity);
		bundle.putString(CUSTOMER_EMAIL, customerEmail);
		bundle.putString(CUSTOMER_ADDRESS, customerAddress);
		// These literal keys must match the literals that onCreate reads, character for character.
		bundle.putString("CUSTOMER_COUNTRY", customerCountry);
		bundle.putString(CUSTOMER_COUNTRYCODE, countryCode);

		bundle.putString("MERCHANT",merchantCategoryId);
		bundle.putString("MERCHANT_PAS",merchantCategoryIdpass);
		bundle.putString("MERCHANT_CITY",merchantCity);
		bundle.putString("ENFORCE3DS",merchant3dsforce);

		bundle.putString("MERCHANT_POSTALCODE",merchantPostalCode);
		bundle.putString("MERCHANT_STREET",merchantMerchantStreet);
		bundle.putString("MERCHANT_EMAIL",merchantEmail);
		bundle.putString("MERCHANT_NUMBER",merchantNumber);
		bundle.putString("MERCHANT_COUNTRY",merchantCountry);


		Intent intent = new Intent(context, CardActivity.class);
		intent.putExtras(bundle);

		return intent;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_card_details_activity);
		hideSoftKeyboard();

		closeBtn = findViewById(R.id.close_btn);
		backBtn = findViewById(R.id.back_btn);
		coName = findViewById(R.id.company_name);
		currency = findViewById(R.id.currency);
		currencyOne = findViewById(R.id.currency_one);
		currencyTwo = findViewById(R.id.currency_two);
		coMail = findViewById(R.id.company_email);
		orId = findViewById(R.id.order_id);
		subAmount = findViewById(R.id.subtotal_amount);
		tranFee = findViewById(R.id.transaction_fee);
		tAmount = findViewById(R.id.total_amount);
		progressBar = findViewById(R.id.progressBar);
		profileImage = findViewById(R.id.profile_image);
		error = findViewById(R.id.error);
		linearLayouterror = findViewById(R.id.error_layout);

		cardNo = findViewById(R.id.card_number);
		// The card field has two watchers. This one adds a dash as each group of four digits
		// completes while typing. The anonymous one below rebuilds the whole text whenever it
		// breaks the XXXX-XXXX-XXXX-XXXX pattern, for example after a paste or an edit in the
		// middle.
		cardNo.addTextChangedListener(new FourDigitCardFormatWatcher());

		cardNo.addTextChangedListener(new TextWatcher() {
			private static final int TOTAL_SYMBOLS = 19; // size of pattern 'XXXX-XXXX-XXXX-XXXX'
			private static final int TOTAL_DIGITS = 16; // max numbers of digits in pattern: 'XXXX' * 4
			private static final int DIVIDER_MODULO = 5; // means divider position is every 5th symbol beginning with 1
			private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1; // means divider position is every 4th symbol beginning with 0
			private static final char DIVIDER = '-';

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Replacing the Editable calls afterTextChanged again. The text produced by
				// buildCorrectString always passes isInputCorrect, so the second pass leaves it
				// unchanged and the recursion stops.
				if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
					s.replace(0, s.length(), buildCorrectString(getDigitArray(s, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER));
				}
			}

			// The text is valid when it has at most 19 characters, index 4, 9 and 14 hold the
			// divider, and every other index holds a digit. For example "1234-5678" passes, while
			// "12345678" fails at index 4.
			private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
				boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
				for (int i = 0; i < s.length(); i++) { // check that every element is right
					if (i > 0 && (i + 1) % dividerModulo == 0) {
						isCorrect &= divider == s.charAt(i);
					} else {
						isCorrect &= Character.isDigit(s.charAt(i));
					}
				}
				return isCorrect;
			}

			// Rebuilds the text from the digit array. Slots that getDigitArray never filled hold
			// char 0 and are skipped. With digits 1 to 8 in the first eight slots the result is
			// "1234-5678-".
			private String buildCorrectString(char[] digits, int dividerPosition, char divider) {
				final StringBuilder formatted = new StringBuilder();

				for (int i = 0; i < digits.length; i++) {
					if (digits[i] != 0) {
						formatted.append(digits[i]);
						// With dividerPosition 4, a dash follows slots 3, 7 and 11. Slot 15 is the
						// last slot, so no dash follows it, and sixteen digits give
						// "1234-5678-9012-3456".
						if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
							formatted.append(divider);
						}
					}
				}

				return formatted.toString();
			}

			// Keeps the first 16 digits in order, dropping dashes, other characters and any digit
			// past the sixteenth; for input "12a3" it returns '1','2','3' followed by 13 zero
			// chars.
			private char[] getDigitArray(final Editable s, final int size) {
				char[] digits = new char[size];
				int index = 0;
				for (int i = 0; i < s.length() && index < size; i++) {
					char current = s.charAt(i);
					if (Character.isDigit(current)) {
						digits[index] = current;
						index++;
					}
				}
				return digits;
			}

		});

		expiryDate = findViewById(R.id.expiry_date);
		// Rewrites the expiry text while the user types, adding the slash and a leading zero; see
		// mDateEntryWatcher below.
		expiryDate.addTextChangedListener(mDateEntryWatcher);

		cvv = findViewById(R.id.cvv);
		firstName = findViewById(R.id.first_name);
		lastName = findViewById(R.id.last_name);
		mobileNumber = getIntent().getStringExtra(MOBILE_NO);

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 2);
		calendar.getTime();

		companyName = getIntent().getStringExtra(COMPANY_NAME);
		companyEmail = getIntent().getStringExtra(COMPANY_EMAIL);
		subtotalAmount = getIntent().getFloatExtra(SUBTOTAL_AMOUNT, 0);
		fee = getIntent().getFloatExtra(FEES_CHARGES, 0);
		orderId = getIntent().getStringExtra(ORDER_ID);
		channel = getIntent().getStringExtra(CHANNEL);
		outletCode = getIntent().getStringExtra(OUTLET_CODE);
		merchantCode  = getIntent().getStringExtra(MERCHANT_CODE);
		systemCode = getIntent().getStringExtra(SYSTEM_CODE);
		serviceId = getIntent().getLongExtra(SERVICE_ID, 0);
		reference = getIntent().getStringExtra(REFERENCE);
		remarks = getIntent().getStringExtra(REMARKS);
		// When the STATUS extra is missing, status defaults to true.
		status = getIntent().getBooleanExtra(STATUS, true);
		imageText = companyName.substring(0, 1);


		customerFirstName = getIntent().getStringExtra(CUSTOMER_FIRSTNAME);
		customerlastName = getIntent().getStringExtra(CUSTOMER_LASTNAME);
		customerEmail = getIntent().getStringExtra(CUSTOMER_EMAIL);
		customerPostcodeZip = getIntent().getStringExtra(CUSTOMER_ZIPCODE);
		customerCity = getIntent().getStringExtra(CUSTOMER_CITY);
		customerAddress = getIntent().getStringExtra(CUSTOMER_ADDRESS);
		customerCountry = getIntent().getStringExtra("CUSTOMER_COUNTRY");
		countryCode = getIntent().getStringExtra(CUSTOMER_COUNTRYCODE);

		merchantCategoryId = getIntent().getStringExtra("MERCHANT");
		merchantCategoryIdpass  = getIntent().getStringExtra("MERCHANT_PAS");
		merchantCity = getIntent().getStringExtra("MERCHANT_CITY");
		merchant3dsforce = getIntent().getStringExtra("ENFORCE3DS");

		merchantPostalCode = getIntent().getStringExtra("MERCHANT_POSTALCODE");
		merchantMerchantStreet = getIntent().getStringExtra("MERCHANT_STREET");
		merchantEmail = getIntent().getStringExtra("MERCHANT_EMAIL");
		merchantNumber = getIntent().getStringExtra("MERCHANT_NUMBER");

		merchantcountry = getIntent().getStringExtra("MERCHANT_COUNTRY");

		imageText = companyName.substring(0, 1);
		// Both fields are reset on every create; returnUrl simply mirrors returnMpgsUrl.
		updatemastecardsession = false;

		returnUrl = returnMpgsUrl;


		// The avatar is a round drawable showing the first letter of the company name on a fixed
		// red color.
		final TextDrawable drawable = TextDrawable.builder()
				.buildRound(imageText, Color.parseColor("#ff0000"));
		profileImage.setImageDrawable(drawable);


		currencyOneV = getIntent().getStringExtra(CURRENCY);
		currencyTwoV = getIntent().getStringExtra(CURRENCY);
		currencyThreeV = getIntent().getStringExtra(CURRENCY);
		paybill = getIntent().getStringExtra(PAYBILL);

		// Close and back both end the activity with RESULT_CANCELED, so the caller cannot tell
		// them apart. onBackPressed does the same.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		confirmPayment = findViewById(R.id.confirm_button);
		// Starts the payment chain. Only session creation runs here. Each later step
		// (updateSession, secureCheck, the 3-D Secure branch, completeTransaction, updatePayment)
		// is started by the step before it.
		confirmPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate reads the fields and marks errors on the inputs. When it returns false,
				// nothing else happens and the progress overlay stays hidden.
				if (validate()) {
					progressBar.setVisibility(View.VISIBLE);

					cardNumber = cardNo.getText().toString();
					expDate = expiryDate.getText().toString();
					CVV = cvv.getText().toString();

					// Dividers are stripped from the card number. The expiry "MM/yy" loses its
					// slash to become "MMyy", so the first two characters are the month and the
					// last two the year.
					String cardNoEdit = cardNumber.replace("-", "");
					String exDate = expDate.replace("/", "");
					// These substrings are only reached after validate has matched the expiry
					// against the MM/yy pattern, so the text always has four digits once the slash
					// is removed.
					prefix_ex_date = exDate.substring(0, 2);
					suffix_ex_date = exDate.substring(2, 4);
					exDate = suffix_ex_date+prefix_ex_date;
					SimpleDateFormat sdfPost = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
					sdfPost.setTimeZone(TimeZone.getTimeZone("GMT"));
					String formattedDate = sdfPost.format(date);
					SimpleDateFormat valueDateSdf = new SimpleDateFormat("yyyy-MM-ddZ",Locale.ENGLISH);
					Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					c.add(Calendar.YEAR, 1);
					String _valueDatee = valueDateSdf.format(c.getTime());
					String[] valuesV = _valueDatee.split("00");

					String nameONCard = firstName.getText().toString()+" "+lastName.getText().toString();

					Expiry expiry = new Expiry(prefix_ex_date,suffix_ex_date);
					float fAmount=Float.parseFloat(tAmount.getText().toString());
					String famount = String.format(Locale.ENGLISH,"%.2f",fAmount);

					cardNu = cardNoEdit;
					byte[] data = new byte[0];
					try {
						// Credentials follow the HTTP Basic scheme: "merchant." + id + ":" +
						// password, UTF-8 encoded and Base64 encoded without line wraps.
						// secureAuth, completeTransaction and voidpayment rebuild the same header
						// on their own.
						data = ("merchant." + merchantCategoryId + ":" + merchantCategoryIdpass).getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
					String basicauth = "Basic " + base64;

					// Network calls must run off the main thread, so the session request runs on
					// the AppExecutors network executor.
					AppExecutors.getInstance().networkIO().execute(new Runnable() {
						@Override
						public void run() {
							/*Call session*/
							try {
								/*Confirm Card operations*/
								apiVersion = "47";
								// apiVersion is written here, before any other call, and every
								// later request and the branch in secureCheck read it from the
								// field.
								MasterCardSessionResponse queryCardResponse = PgwNetworkSource.getInstance().queryCard(apiVersion,merchantCategoryId, basicauth, new JsonObject());

								// The session id becomes shared state. updateSession, secureCheck,
								// completeTransaction and the logging in secureAuth all send or
								// read it.
								sessionId = queryCardResponse.getSession().getId();
								/*Confirm transaction operations*/
								runOnUiThread(new Runnable() {
									public void run() {

										// The hop to the UI thread only schedules updateSession,
										// which posts its work straight back to the network
										// executor.
										updateSession(basicauth,prefix_ex_date,suffix_ex_date,cardNu,CVV,nameONCard);
									}
								});
							} catch (PgwSdkException e) {
								// A failed session creation ends the chain: the dialog appears and
								// no later step runs.
								Log.e("Card session error: ", e.getMessage());
								showErrorFromThread(e.getMessage());

							}

						}
					});

				}
			}
		});

		/*Card details*/
		coName.setText(companyName);
		coMail.setText(companyEmail);
		orId.setText("Order ID  # " + orderId);
		currency.setText(currencyOneV);
		currencyOne.setText(currencyOneV);
		currencyTwo.setText(currencyOneV);
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; with
		// subtotal 100 and fee 5 the summary shows "100.00", "5.00" and "105.00".
		subAmount.setText(String.format(Locale.ENGLISH,"%.2f",subtotalAmount));
		tranFee.setText(String.format(Locale.ENGLISH,"%.2f",fee));

		tAmount.setText(String.format(Locale.ENGLISH,"%.2f",(subtotalAmount+fee)));

	}



	boolean updatemastecardsession;
	/**
	 * sessionId and apiVersion are written on the network thread and read by later tasks. They are
	 * never touched concurrently, because each task starts only after the previous one has
	 * finished its own call.
	 */
	String sessionId;
	String apiVersion;
	public String returnUrl;

	/**
	 * Puts the card details into the existing session (type CARD, expiry, number, name and
	 * security code) using the stored sessionId and apiVersion, then starts the enrollment check.
	 */
	private void updateSession(final String basicauth, final String prefix_ex_date, final String suffix_ex_date, final String cardNu, final String CVV,final String nameONCard) {

		AppExecutors.getInstance().networkIO().execute(new Runnable() {
			@Override
			public void run() {
				/*Confirm Card operations*/
				try {
					updateSessionRequest updateSessionRequest = new updateSessionRequest();
					SourceOfFunds sourceOfFunds = new SourceOfFunds();
					sourceOfFunds.setType("CARD");

					com.talneto.pgw_sdk_android.api.cardQuery.updateSession.Expiry expiry = new com.talneto.pgw_sdk_android.api.cardQuery.updateSession.Expiry();
					expiry.setMonth(prefix_ex_date);
					expiry.setYear(suffix_ex_date);


					Card card  = new Card();
					card.setExpiry(expiry);
					card.setNumber(cardNu);
					card.setNameOnCard(nameONCard);
					card.setSecurityCode(CVV);

					Provided provided = new Provided();
					provided.setCard(card);

					sourceOfFunds.setProvided(provided);

					updateSessionRequest.setSourceOfFunds(sourceOfFunds);

					MasterCardSessionResponse updatesessionResponse = PgwNetworkSource.getInstance().updateSession(apiVersion,merchantCategoryId,basicauth,sessionId,updateSessionRequest);
					Log.e("retro", updatesessionResponse.toString());

					// Runs only after the update call returns without a PgwSdkException; a thrown
					// error shows the dialog and stops the chain.
					secureCheck(prefix_ex_date, suffix_ex_date, cardNu, basicauth);


				} catch (PgwSdkException e) {
					e.printStackTrace();
					showErrorFromThread(e.getMessage());
				}
			}
		});
	}

	/**
	 * Filled from the enrollment response. secureCheck has a local variable with the same name
	 * that shadows it, which is why the writes there go through CardActivity.this.
	 */
	String threeDSecureId;
	String transactionId;
	/**
	 * Sends a CHECK_3DS_ENROLLMENT request for this session and order, with the total amount, the
	 * currency, the redirect URL and the card. The response decides among paying at once,
	 * refusing, or running the challenge screen.
	 */
	private void secureCheck(final String prefix_ex_date, final String suffix_ex_date, final String CardNU, final String basicauth) {
		AppExecutors.getInstance().networkIO().execute(new Runnable() {
			@Override
			public void run() {
				try {

					// Check 3d Secure Enrollment Status
					Log.e("Card onCreate check: ", sessionId);

					SecurecheckRequest _checkRequest = new SecurecheckRequest();
					_checkRequest.setApiOperation("CHECK_3DS_ENROLLMENT");

					Session sessions = new Session();
					sessions.setId(sessionId);
					_checkRequest.setSession(sessions);

					Order orders = new Order();
					// The amount is the formatted sum of subtotal and fee, for example 100 + 5
					// gives "105.00", the same value the PAY request will carry.
					orders.setAmount(String.format(Locale.ENGLISH,"%.2f",subtotalAmount + fee));
					orders.setCurrency(currencyOneV);
					_checkRequest.setOrder(orders);


					AuthenticationRedirect authenticationRedirect = new AuthenticationRedirect();
					authenticationRedirect.setResponseUrl(returnMpgsUrl);

					_3DSecure _3dsecure = new _3DSecure();
					_3dsecure.setAuthenticationRedirect(authenticationRedirect);

					_checkRequest.set3DSecure(_3dsecure);

					com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Expiry expiry = new com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Expiry();
					expiry.setMonth(prefix_ex_date);
					expiry.setYear(suffix_ex_date);

					com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Card card = new com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Card();
					card.setExpiry(expiry);
					card.setNumber(CardNU);

					com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Provided provided = new com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Provided();
					provided.setCard(card);

					com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.SourceOfFunds sourceOfFunds = new com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.SourceOfFunds();
					sourceOfFunds.setProvided(provided);

					_checkRequest.setSourceOfFunds(sourceOfFunds);


					// orderId identifies the order in the gateway call and is also the id that
					// secureAuth, completeTransaction and voidpayment use later.
					SecureCheckResponse secureCheckResponse = PgwNetworkSource.getInstance().secureCheck(apiVersion,merchantCategoryId, basicauth, orderId,_checkRequest);
					Log.e("retro",secureCheckResponse.toString());


					Gson gson = new GsonBuilder().setPrettyPrinting().create();
					String json = gson.toJson(secureCheckResponse);
					Log.e("retro",json);

					// The numeric API version selects how the response is read: up to 46 the
					// enrollment flag alone decides, above 46 the gateway recommendation and
					// merchant3dsforce take part too.
					int apiVersionInt = Integer.valueOf(apiVersion);
					String threeDSecureId = secureCheckResponse.get3DSecureId();
					Log.e("retro enforce",merchant3dsforce);
                    // In this branch an enrollment flag of "Y" opens the challenge screen. Any
                    // other value clears threeDSecureId and sets it again only for "N" or
                    // AUTHENTICATION_NOT_AVAILABLE.
                    if(apiVersionInt <= 46){
						String md = null;
						if(secureCheckResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent() != null){
							md = secureCheckResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent();
						}
						String summaryStatus = secureCheckResponse.get3DSecure().getVeResEnrolled();
						if ("Y".equalsIgnoreCase(summaryStatus)){
							Intent intent = new Intent(CardActivity.this,Gateway3DSecureActivity.class);
							intent.putExtra("com.talneto.pgw_sdk_android.cardcheckout.HTML",md);
							intent.putExtra("com.talneto.pgw_sdk_android.cardcheckout.TITLE","Card Payment");
							startActivityForResult(intent,99);
						} else {
							// if not enrolled continue
							CardActivity.this.threeDSecureId = null;
							if ("N".equalsIgnoreCase(summaryStatus) || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(summaryStatus)){
								CardActivity.this.threeDSecureId = threeDSecureId;
							}
						}
					}else{
						String gatewayCode = secureCheckResponse.getResponse().getGatewayRecommendation();
						// With enrollment "N" and gateway recommendation PROCEED, merchant3dsforce
						// "0" pays at once, while "1" refuses the card. All other combinations,
						// including enrolled cards, fall through to the challenge path.
						if (secureCheckResponse.get3DSecure().getVeResEnrolled().equalsIgnoreCase("N") && gatewayCode.equalsIgnoreCase("PROCEED") && merchant3dsforce.equalsIgnoreCase("0")){
							// if not enrolled continue
							completeTransaction();
						}else if(secureCheckResponse.get3DSecure().getVeResEnrolled().equalsIgnoreCase("N") && gatewayCode.equalsIgnoreCase("PROCEED") && merchant3dsforce.equalsIgnoreCase("1")){
							runOnUiThread(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.GONE);
								}
							});
							showErrorFromThread("Card must be 3DSecure!");
						}else{
							String md = null;
							if(secureCheckResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent() != null){
								md = secureCheckResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent();
							}

							// if enrolled continue
							if("DO_NOT_PROCEED".equalsIgnoreCase(gatewayCode)){
								runOnUiThread(new Runnable() {
									public void run() {
										progressBar.setVisibility(View.GONE);
									}
								});
								showErrorFromThread("Mastercard Authentication failed");
								return;
							}

							// The challenge HTML goes to Gateway3DSecureActivity; request code 99
							// routes its result to onActivityResult, which continues with
							// secureAuth.
							if(md != null){
								Intent intent = new Intent(CardActivity.this,Gateway3DSecureActivity.class);
								intent.putExtra("com.talneto.pgw_sdk_android.cardcheckout.HTML",md);
								intent.putExtra("com.talneto.pgw_sdk_android.cardcheckout.TITLE","Card Payment");
								startActivityForResult(intent,99);
							}

							// if enrolled
							CardActivity.this.threeDSecureId = threeDSecureId;

						}
					}


				} catch (PgwSdkException e) {
					e.printStackTrace();
					showErrorFromThread(e.getMessage());
				}
			}
		});
	}

	boolean isGooglePay = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 99, the challenge screen, is handled here; every other code is passed
		// to the superclass.
		if(requestCode == 99){
            Log.e("retro", String.valueOf(RESULT_OK));
			if(resultCode == RESULT_OK){
				// An ERROR extra takes priority over the ACS result; when it is present the chain
				// stops with that message.
				String errorMessage = data.getStringExtra("com.talneto.pgw_sdk_android.cardcheckout.ERROR");
				if (errorMessage != null){
					showErrorFromThread(errorMessage);
					return;
				} else {
					Log.e("retro", String.valueOf(data.getData()));
					Log.e("retro", String.valueOf(data.getDataString()));
					Log.e("retro", String.valueOf(data.getExtras()));

					Log.e("retro","complete");
					// The ACS result string is forwarded unchanged as the PaRes of the
					// PROCESS_ACS_RESULT request.
					String acsResult = data.getStringExtra("com.talneto.pgw_sdk_android.cardcheckout.ACS_RESULT");
					Log.e("retro",acsResult);
					secureAuth(acsResult);
				}

			} else {
                Log.e("retro","cancel");
				// A cancelled challenge only hides the progress overlay, so the form stays filled
				// and confirm can be pressed again.
				progressBar.setVisibility(View.GONE);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Submits the challenge result for the order with operation PROCESS_ACS_RESULT, then moves on
	 * to payment.
	 */
	private void secureAuth(final String response) {
		AppExecutors.getInstance().networkIO().execute(new Runnable() {
			@Override
			public void run() {
				try {
					//Get basic auth token
					byte[] data = new byte[0];
					try {
						data = ("merchant." + merchantCategoryId + ":" + merchantCategoryIdpass).getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
					String basicauth = "Basic " + base64;

					Log.e("Card onCreate auth: ", sessionId);
					Log.e("Card onCreate auth: ", response+"");
					Process3dRequest threedsrequest = new Process3dRequest();
					threedsrequest.setApiOperation("PROCESS_ACS_RESULT");

					com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest._3DSecure _3DSecure = new com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest._3DSecure();
					_3DSecure.setPaRes(response);

					threedsrequest.set3DSecure(_3DSecure);

					Process3dResponse process3dResponse = PgwNetworkSource.getInstance().secureAuth(apiVersion,merchantCategoryId,basicauth,orderId,threedsrequest);
					Log.e("retro",process3dResponse.toString());
					Gson gson = new GsonBuilder().setPrettyPrinting().create();
					String json = gson.toJson(process3dResponse);
					Log.e("retro",json);

					// Payment starts after any response that did not throw; the content of the
					// PROCESS_ACS_RESULT response is only logged and not checked.
					completeTransaction();

				} catch (PgwSdkException e) {
					e.printStackTrace();
					showErrorFromThread(e.getMessage());
				}
			}
		});
	}

	/**
	 * Builds and sends the PAY request from the shared fields (session, card, expiry, amounts,
	 * merchant and customer data), then decides between recording the payment and showing the
	 * acquirer message.
	 */
	private void completeTransaction() {
		AppExecutors.getInstance().networkIO().execute(new Runnable() {
			@Override
			public void run() {
				try {
					//Get basic auth token
					byte[] data = new byte[0];
					try {
						data = ("merchant." + merchantCategoryId + ":" + merchantCategoryIdpass).getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
					String basicauth = "Basic " + base64;
					Log.e("Card onCreate trans: ", sessionId);

					PayRequest payRequest = new PayRequest();

					// The truncation rewrites the companyName field itself, so the payee, the
					// sub-merchant and the confirmation screen all see the name cut to 21
					// characters.
					if (companyName.length() > 21){
						companyName = companyName.substring(0,21);
					}
					payRequest.setUserId(companyName);
					// orderId is also the value placed in the 3-D Secure id of the PAY request;
					// the threeDSecureId field is not used here.
					payRequest.set_3DSecureId(orderId);
					com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Session session = new com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Session();
					session.setId(sessionId);
					payRequest.setSession(session);

					Transaction transactions = new Transaction();
					// remarks is rewritten in place to at most 240 characters and then used as the
					// merchant note, the customer note and the order description.
					if (remarks.length() > 240){
						remarks = remarks.substring(0,240);
					}
					transactions.setSource("INTERNET");
					transactions.setFrequency("SINGLE");
					transactions.setMerchantNote(remarks);
					transactions.setReference(reference);

					payRequest.setTransaction(transactions);

					com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Order orders = new com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Order();
					orders.setAmount(String.format(Locale.ENGLISH,"%.2f",subtotalAmount + fee));
					orders.setCurrency(currencyOneV);
					orders.setCustomerNote(remarks);
					orders.setDescription(remarks);
					orders.setReference(reference);

					/*Submerchant*/
					SubMerchant subMerchant = new SubMerchant();
					subMerchant.setTradingName(companyName);
					// The registered name and identifier carry the outlet and merchant codes
					// behind fixed "OutletCode-" and "MerchantCode-" prefixes.
					subMerchant.setRegisteredName("OutletCode-"+ outletCode);
					subMerchant.setIdentifier("MerchantCode-"+merchantCode);
					subMerchant.setPhone(merchantNumber);
					subMerchant.setEmail(merchantEmail);

					/*Address*/
					String newmerchantCountry = merchantcountry.toUpperCase();
					if (merchantcountry.length() > 3){
						newmerchantCountry = newmerchantCountry.substring(0,3);
					}

					Address subMerchantAddress = new Address();
					subMerchantAddress.setCity(merchantCity);
					subMerchantAddress.setCompany(companyName);
					subMerchantAddress.setCountry(newmerchantCountry);
					subMerchantAddress.setPostcodeZip(merchantPostalCode);
					// The merchant street string fills the state, street and street2 fields alike.
					subMerchantAddress.setStateProvince(merchantMerchantStreet);
					subMerchantAddress.setStreet(merchantMerchantStreet);
					subMerchantAddress.setStreet2(merchantMerchantStreet);

					subMerchant.setAddress(subMerchantAddress);
					orders.setSubMerchant(subMerchant);

					payRequest.setOrder(orders);

					/*Customer*/
					Customer customer = new Customer();
					customer.setEmail(customerEmail);
					customer.setFirstName(customerFirstName);
					customer.setLastName(customerlastName);
					customer.setMobilePhone(mobileNumber);
					payRequest.setCustomer(customer);

					/*Billing*/
					Billing billing = new Billing();
					com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Address address = new com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Address();
					address.setCity(customerCity);
					address.setStateProvince(customerAddress);
					// The billing address takes the merchant's shortened country, while city,
					// state and postcode come from the customer extras.
					address.setCountry(newmerchantCountry);
					address.setPostcodeZip(customerPostcodeZip);
					billing.setAddress(address);

					payRequest.setBilling(billing);


					// Expiry and security code come from the fields set on confirm, so this method
					// must run after the confirm handler in the same activity instance.
					com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Expiry expiry = new com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Expiry();
					expiry.setMonth(prefix_ex_date);
					expiry.setYear(suffix_ex_date);

					com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Card card = new com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Card();
					card.setExpiry(expiry);
					card.setNumber(cardNu);
					card.setSecurityCode(CVV);

					com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Provided provided = new com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Provided();
					provided.setCard(card);

					com.talneto.pgw_sdk_android.api.cardQuery.payRequest.SourceOfFunds sourceOfFunds = new com.talneto.pgw_sdk_android.api.cardQuery.payRequest.SourceOfFunds();
					sourceOfFunds.setProvided(provided);
					sourceOfFunds.setType("CARD");
					payRequest.setSourceOfFunds(sourceOfFunds);

					payRequest.setApiOperation("PAY");

					Log.e("Card onCreate trans: ", sessionId);
					Gson gson = new GsonBuilder().setPrettyPrinting().create();

					gson.toJson(payRequest);


					final TransactionResponse transactionResponse = PgwNetworkSource.getInstance().completeTransaction(apiVersion,merchantCategoryId,basicauth,orderId,payRequest);
					Log.e("retro",transactionResponse.getResponse().getAcquirerCode());
					Log.e("retro",transactionResponse.getResponse().getAcquirerMessage());
					gson.toJson(transactionResponse);

					runOnUiThread(new Runnable() {
						public void run() {
							// Success requires all three values: acquirer code "00", acquirer
							// message "Approved" and result "SUCCESS". Issuer, scheme, funding
							// method and receipt from the response then go into the payment
							// update.
							if (transactionResponse.getResponse().getAcquirerCode().equalsIgnoreCase("00") && transactionResponse.getResponse().getAcquirerMessage().equalsIgnoreCase("Approved") && transactionResponse.getResult().equalsIgnoreCase("SUCCESS")){
								// cardNumber still holds the dashed text from the input, while the
								// Payee built in updatePayment uses the digits-only cardNu.
								updatePayment(cardNumber,transactionResponse.getSourceOfFunds().getProvided().getCard().getIssuer(),transactionResponse.getSourceOfFunds().getProvided().getCard().getScheme(),transactionResponse.getSourceOfFunds().getProvided().getCard().getFundingMethod(),transactionResponse.getResult(),merchant3dsforce,transactionResponse.getTransaction().getReceipt());
							}else{
								runOnUiThread(new Runnable() {
									public void run() {
										progressBar.setVisibility(View.GONE);
									}
								});
								showErrorFromThread(transactionResponse.getResponse().getAcquirerMessage());

							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					showErrorFromThread(e.getMessage());
				}
			}
		});
	}
	/**
	 * Reports the approved card payment with Payment, Payer, Payee and Transaction objects. On
	 * success it shows the confirmation screen; on a rejected update it voids the gateway
	 * transaction.
	 */
	private void updatePayment(final String customerCard, final String cardIssuer, final String cardScheme, final String cardType, final String paid, final String enrollmentStatus, final String transId) {
		AppExecutors.getInstance().networkIO().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Date date = new Date();
					// _date is the current time in GMT without a zone suffix; _valueDate is the
					// GMT date one year ahead in yyyy-MM-dd.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
					String _date = sdf.format( date );
					sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
					Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					c.add(Calendar.YEAR, 1);
					String _valueDate = sdf.format(c.getTime());
					// The amount uses the same subtotal plus fee sum as the PAY request; paid
					// carries the gateway result string and serviceId is sent as text.
					Payment payment = new Payment(String.format(Locale.ENGLISH,"%.2f",subtotalAmount+fee), reference, currencyOneV, _valueDate, channel, "Bill Pay", serviceId+"", paid,channel,"1",outletCode,orderId,paid);
					Payee payee = new Payee(companyName, cardNu, "N/A", "N/A");
					com.talneto.pgw_sdk_android.api.paymentUpdate.Address address = new com.talneto.pgw_sdk_android.api.paymentUpdate.Address();
					address.setCity(customerCity);
					address.setCountry(customerCountry);
					address.setPostalCode(customerPostcodeZip);
					address.setState(customerCity);
					// The label is "Enrolled" only when enrollmentStatus is exactly "0"; any other
					// value, including null, gives "notenrolled".
					String enrolled = "notenrolled";
					if ("0".equals(enrollmentStatus)){
						enrolled = "Enrolled";
					}
					Payer payer = new Payer(mobileNumber, customerFirstName + " " + customerlastName, mobileNumber, customerCard, cardIssuer, cardScheme, cardType, customerEmail, "", enrolled, address);
					com.talneto.pgw_sdk_android.api.paymentUpdate.Transaction transaction = new com.talneto.pgw_sdk_android.api.paymentUpdate.Transaction(transId, channel, _date, _valueDate, _date);
					final PaymentUpdate paymentUpdate = new PaymentUpdate(payment, payer, payee, transaction);
					Gson gson = new GsonBuilder().setPrettyPrinting().create();

					gson.toJson(paymentUpdate);

					final PaymentUpdateResponse paymentUpdateResponse = PgwNetworkSource.getInstance().updatePayment(paymentUpdate);
					gson.toJson(paymentUpdateResponse);

					// Any one of the three checks counts as success: status "Success", status
					// "true" or paid "Success". A null status throws before the other checks and
					// is handled by the outer catch.
					if(paymentUpdateResponse.getStatus().equalsIgnoreCase("Success") || paymentUpdateResponse.getStatus().equalsIgnoreCase("true") || paymentUpdateResponse.getPaid().equalsIgnoreCase("Success")) {
						/*Success*/
						try{
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setVisibility(View.GONE);
								String trans = null;
								// The confirmation shows transactionId when the response has one
								// and falls back to transId otherwise.
								if (paymentUpdateResponse.getTransactionId() != null){
									trans = paymentUpdateResponse.getTransactionId();
								}else{
									trans = paymentUpdateResponse.getTransId();
								}
								// The confirmation fragment replaces the contentView container and
								// is added to the back stack under "CardSummaryFragment".
								getSupportFragmentManager().beginTransaction().replace(R.id.contentView, MobileWalletConfirmationFragment.newInstance(companyName, companyEmail, orderId, subtotalAmount, fee, (subtotalAmount + fee), trans)).addToBackStack("CardSummaryFragment").commit();

							}
						});
						}catch(Exception e){
							runOnUiThread(new Runnable() {
								public void run() {
									progressBar.setVisibility(View.GONE);
								}
							});
							showErrorFromThread(e.getMessage());

						}

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setVisibility(View.GONE);
								showErrorFromThread(paymentUpdateResponse.getDescription());
								voidpayment();
							}
						});
					}

				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					});
					e.printStackTrace();
					showErrorFromThread(e.getMessage());
				}
			}
		});
	}

	/**
	 * Sends a VOID request aimed at orderId, with the order description and reference as note and
	 * reference, and then tells the user the payment was voided.
	 */
	private void voidpayment() {
		AppExecutors.getInstance().networkIO().execute(new Runnable() {
			@Override
			public void run() {
				try {

					byte[] data = new byte[0];
					try {
						data = ("merchant." + merchantCategoryId + ":" + merchantCategoryIdpass).getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
					String basicauth = "Basic " + base64;

					VoidRequest voidRequest = new VoidRequest();
					voidRequest.setApiOperation("VOID");

					com.talneto.pgw_sdk_android.api.cardQuery.voidRequest.Transaction transaction = new com.talneto.pgw_sdk_android.api.cardQuery.voidRequest.Transaction();
					transaction.setTargetTransactionId(orderId);
					transaction.setMerchantNote(orderDesc);
					transaction.setReference(reference);
					voidRequest.setTransaction(transaction);

					// reference is passed as the transaction id of the VOID call, and orderId is
					// the target transaction inside the body.
					PgwNetworkSource.getInstance().voidPayment(apiVersion,merchantCategoryId,basicauth,reference,voidRequest);

					runOnUiThread(new Runnable() {
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					});
					// This message appears whenever the void call returns without throwing; a
					// PgwSdkException is only printed, so no dialog appears on a failed void.
					showErrorFromThread("Void Transaction due to possible, payment update fail");

				} catch (PgwSdkException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		// Each field is tinted while focused and given a grey tint when focus leaves. mutate()
		// gives the field its own drawable copy, so the tint does not spread to other views
		// sharing that background.
		cardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.ln_verify_btn_disabled), PorterDuff.Mode.SRC_ATOP);
				}
				else
				{
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.equity_grey), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});

		cvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.ln_verify_btn_disabled), PorterDuff.Mode.SRC_ATOP);
				}
				else
				{
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.equity_grey), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});

		firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.ln_verify_btn_disabled), PorterDuff.Mode.SRC_ATOP);
				}
				else
				{
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.equity_grey), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});

		lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.ln_verify_btn_disabled), PorterDuff.Mode.SRC_ATOP);
				}
				else
				{
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.equity_grey), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});

		expiryDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.ln_verify_btn_disabled), PorterDuff.Mode.SRC_ATOP);
				}
				else
				{
					v.getBackground().mutate().setColorFilter(getResources().getColor(R.color.equity_grey), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});
	}

	/**
	 * Returns true only when the card number, CVV, both names and the expiry all pass, and sets an
	 * error on the first failing field of each group.
	 */
	public boolean validate() {
		boolean valid = true;
		cardNumber = cardNo.getText().toString();
		expDate = expiryDate.getText().toString();
		CVV = cvv.getText().toString();
		fName = firstName.getText().toString();

		fName = firstName.getText().toString();
		lName = lastName.getText().toString();

		// Card, CVV and the two names form an else-if chain, so only the first failing one of them
		// shows an error; the expiry below is checked on its own.
		if (cardNumber.length() < 16) {
			cardNo.setError("Invalid Card Number");
			valid = false;
		} else if (CVV.length() < 3) {
			cvv.setError("Invalid CVV");
			valid = false;
		} else if (fName.isEmpty()) {
			firstName.setError("First name cannot be empty");
			valid = false;
		} else if (lName.isEmpty()) {
			lastName.setError("Last name cannot be empty");
			valid = false;
		}

		if(!TextUtils.isEmpty(expDate)) {

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy");
			simpleDateFormat.setLenient(false);
			// Only 01 to 12, then a slash and two digits, reach the parse step, which is why the
			// parse below does not fail for matched text.
			if (!(expDate.matches("(?:0[1-9]|1[0-2])/[0-9]{2}"))){
				expiryDate.setError("Wrong Date Format");
				valid = false;
			}else{
				Date expiry = null;
				try {
					expiry = simpleDateFormat.parse(expDate);
				} catch (ParseException e) {
					e.printStackTrace();
					valid = false;
				}
				// MM/yy parses to the first day of that month, which is always before now during
				// the current month. The equality with the formatted current date keeps the
				// current month valid; only earlier months count as expired.
				boolean expired = expiry.before(new Date()) && !expDate.equals(simpleDateFormat.format(new Date()));
				if (expired) {
					expiryDate.setError("Please enter a valid date");
					valid = false;
				}
			}
		}
		else{
			expiryDate.setError("Invalid Date");
			valid = false;
		}
		return valid;
	}

	protected void hideKeyBoard(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can be called from any thread because it posts to the UI thread. It hides the progress
	 * overlay and shows a dialog with the message.
	 */
	private void showErrorFromThread(final String error) {
		runOnUiThread(new Runnable() {
			@SuppressLint("SetTextI18n")
			public void run() {
				progressBar.setVisibility(View.GONE);
				final Dialog dialog = new Dialog(CardActivity.this);
				dialog.setContentView(R.layout.custom_dialog_layout);
				dialog.setTitle("OOPs");
				TextView txt = dialog.findViewById(R.id.textView);
				// A null, "Bad Request" or empty message shows the generic text instead.
				if (error == null || error.equalsIgnoreCase("Bad Request")){
					txt.setText("We encountered an error ");
				}else if (error.isEmpty() || error == ""){
					txt.setText("We encountered an error ");
				}else{
					txt.setText(error);
				}

				Button dismissButton = dialog.findViewById(R.id.dismiss);
				dismissButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showSoftKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);
	}

	/**
	 * Reformats the expiry while typing. before == 0 means characters were added, so the slash is
	 * added only on insertion and never fights a backspace.
	 */
	private TextWatcher mDateEntryWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String working = s.toString();
			boolean isValid = true;
			// Two typed digits from 01 to 12 get a slash appended and the cursor moved to the end,
			// for example "11" becomes "11/".
			if (working.length()==2 && before ==0) {

				if(Integer.parseInt(working)<1||Integer.parseInt(working)>12){
					isValid = false;
				}else {
					working += "/";
					expiryDate.setText(working);
					expiryDate.setSelection(working.length());
				}
			}
			else if(working.length()==7 && before ==0){
				String enteredYear = working.substring(3);
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				if(Integer.parseInt(enteredYear)<currentYear)
					isValid = false;

			}
			else if(working.length()==1){
				// A single digit from 2 to 9 cannot start a two-digit month, so "4" becomes "04/"
				// at once. "1" is left waiting for a second digit, and "0" clears the field.
				if(Integer.parseInt(working) > 1 && Integer.parseInt(working) < 13){
					working = "0"+working+"/";
					expiryDate.setText(working);
					expiryDate.setSelection(working.length());
				}else if(Integer.parseInt(working) == 0){
					working = "";
					expiryDate.setText(working);
					expiryDate.setSelection(working.length());
				}

			}
			else if(working.length()!=7){
				isValid = false;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void afterTextChanged(Editable s) {}

	};

	/**
	 * Inserts a dash while typing as each group of four digits completes, and removes a dash left
	 * dangling at a group boundary.
	 */
	private static class FourDigitCardFormatWatcher implements TextWatcher {

		private static final char DIVIDER = '-';

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// When the length is a multiple of five and ends with a dash, that dash is dropped, so
			// deleting back to "1234-" leaves "1234".
			if (s.length() > 0 && (s.length() % 5) == 0) {
				final char c = s.charAt(s.length() - 1);
				if (DIVIDER == c) {
					s.delete(s.length() - 1, s.length());
				}
			}

			// A digit at a fifth position gets a dash inserted before it, so "12345" becomes
			// "1234-5". The split limit of three pieces stops after the third dash, so sixteen
			// digits end as four groups.
			if (s.length() > 0 && (s.length() % 5) == 0) {
				char c = s.charAt(s.length() - 1);

				if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(DIVIDER)).length <= 3) {
					s.insert(s.length() - 1, String.valueOf(DIVIDER));
				}
			}
		}
	}

	/**
	 * Back behaves like the close and back buttons: the result is cancelled and the activity
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Shared by mpgsWebview, which creates it, and MyWebViewClient, which dismisses it when the
	 * result page loads.
	 */
	Dialog dialog;
	/**
	 * Shows the given HTML in a dialog with a WebView that has JavaScript enabled. MyWebViewClient
	 * then watches the pages it loads for the result link.
	 */
	private void mpgsWebview(String html) {
		runOnUiThread(new Runnable() {
			@SuppressLint("SetTextI18n")
			public void run() {
				progressBar.setVisibility(View.GONE);
				dialog = new Dialog(CardActivity.this);
				dialog.setContentView(R.layout.webview_layout);
				WebView mWebView = dialog.findViewById(R.id.myWebView);
				if(html != ""){
					mWebView.setWebChromeClient(new WebChromeClient());
					mWebView.setWebViewClient(new MyWebViewClient());
					WebSettings webSettings = mWebView.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setUseWideViewPort(true);
					webSettings.setLoadWithOverviewMode(true);
					mWebView.clearCache(true);
					// With a null base URL the markup loads as an inline document, and any links
					// inside it load through MyWebViewClient.
					mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
					dialog.show();
				}


			}
		});
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, so the result link still
			// reaches onPageFinished.
			return false;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("url",url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e("url2",url);
			if("about:blank".equals(url) || url == ""){
				Log.e("url3",url);
			}else if(url.startsWith("pgwsdk://3dsecure")){
				Log.e("url4",url);

				// query part: amount, reference, status, status code, transaction reference, description
				String[] urlParts = url.split("3dsecure");
				String query = urlParts[1];
				String[] array = query.split("&");
				String[] OrderAmountarray = array[0].split("=");
				String OrderAmount = OrderAmountarray[1];
				String[] orderReferencearray = array[1].split("=");
				String orderReference = orderReferencearray[1];
				String[] orderStatusearray = array[2].split("=");
				String orderStatus = orderStatusearray[1];
				String[] statusCodearray = array[3].split("=");
				String statusCode = statusCodearray[1];
				String[] transactionReferencearray = array[4].split("=");
				String transactionReference = transactionReferencearray[1];
				String[] orderDescarray = array[5].split("=");
				// Encoded quotes and spaces are removed without being decoded, so
				// "%22Card%20declined%22" becomes "Carddeclined".
				String orderDesc = orderDescarray[1].replace("%22","");
				final String orderDescs = orderDesc.replace("%20","");

				Log.e(TAG, "onPageFinished: "+OrderAmount);
				Log.e(TAG, "onPageFinished: "+orderReference);
				Log.e(TAG, "onPageFinished: "+orderStatus);
				Log.e(TAG, "onPageFinished: "+statusCode);
				Log.e(TAG, "onPageFinished: "+transactionReference);
				Log.e(TAG, "onPageFinished: "+orderDescs);
				// A status of failure or error clears the WebView, closes the dialog and shows the
				// description.
				if (orderStatus.equalsIgnoreCase("failure") || orderStatus.equalsIgnoreCase("error")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.clearCache(true);
							view.clearHistory();
							dialog.dismiss();
							showErrorFromThread(orderDescs);
						}
					});
				}
				// On SUCCESS the dialog closes and the confirmation fragment shows the transaction
				// reference from the link.
				if (orderStatus.equalsIgnoreCase("SUCCESS")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.clearCache(true);
							view.clearHistory();
							dialog.dismiss();
							getSupportFragmentManager().beginTransaction()
									.replace(R.id.contentView,
											MobileWalletConfirmationFragment.newInstance(companyName, companyEmail, orderId, subtotalAmount, fee, (subtotalAmount + fee), transactionReference))
											.addToBackStack(null).commit();
						}
					});
				}

			}else{
				// Any other page only has its history, cache and find matches cleared; the dialog
				// stays open.
				Log.e("url5",url);
				view.clearHistory();
				view.clearCache(true);
				view.clearMatches();
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("url error",String.valueOf(errorCode));
		}
	}
}
