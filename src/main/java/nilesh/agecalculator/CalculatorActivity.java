/*
 * Lets the user pick a birth date and an optional reference date through two date-picker dialogs,
 * then shows the age in years, months and days, the weekday of birth, and the months and days left
 * until the next birthday. onCreate binds the views, starts the banner ad and seeds both dates
 * with the device's date. Each picker's listener stores its date and calls updateAges, which
 * recomputes every figure and rebuilds ageMessage. The SMS, e-mail and share actions append a
 * footer to ageMessage, hand it to another app and then record an analytics event.
 */
package nilesh.agecalculator;

import share.ShareIntentHelper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import dallalio.ui.ErrorLogger;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import settings.DateFormatConfig;

import analytics.BaseHitBuilder;
import analytics.HitBuilder;
import analytics.Tracker;

/**
 * Calculate person age in years, months and days. Also calculate days remaining for next birth day.
 */
public class CalculatorActivity extends AppCompatActivity {

   //Text to be sent in E-Mail or SMS of age details
   public String ageMessage;

   /**
    * Reference date chosen in the second picker, with a 1-based month; selectedYear stays 0 until
    * that picker fires, which updateAges reads as "use today's date".
    */
   public int selectedYear;
   public int selectedMonth;
   public int selectedDay;
   /**
    * Device date captured once in onCreate, with a 1-based month. It seeds the reference date and
    * the second picker, and it is the start point of the next-birthday countdown.
    */
   public int todayYear;
   public int todayMonth;
   public int todayDay;
   public Calendar todayCalendar;

   /**
    * Birth date with a 1-based month, converted from and to the picker's 0-based month. It starts
    * as today's date, so the birth picker first opens on today.
    */
   public int birthYear;
   public int birthMonth;
   public int birthDay;

   /**
    * Result views bound in onCreate; updateAges writes all of them except the today field, which
    * onCreate also sets.
    */
   public TextView birthDateText;
   public TextView todayDateText;
   public TextView birthDayNameText;
   public TextView yearsText;
   public TextView monthsText;
   public TextView daysText;
   public TextView nextDayNameText;
   public TextView nextMonthsText;
   public TextView nextDaysText;

   /**
    * Dialog ids passed to showDialog and matched in onCreateDialog; they only need to differ.
    */
   private static final int BIRTHDAY_PICKER_DIALOG_ID = 1;
   private static final int TODAYS_DATE_PICKER_DIALOG_ID = 2;

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_calculator);

      final Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);

      final FloatingActionButton fab = findViewById(R.id.fab);
      fab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            ShareDetails(view);
         }
      });

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

//Display banner
      final AdView adView = (AdView) findViewById(R.id.adView);
      final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
      final AdRequest adRequest = adRequestBuilder.build();
      adView.setVisibility(View.VISIBLE);
      adView.loadAd(adRequest);

//Date picker dialog button call back
      birthDateText = (TextView) findViewById(R.id.textViewSelectDate);
      final ImageButton birtDayIButton = (ImageButton) findViewById(R.id.iButtonSelectDate);
      todayDateText = (TextView) findViewById(R.id.textViewSelectTodayDate);
      final ImageButton todayDateIButton = (ImageButton) findViewById(R.id.iButtonTodayDate);

      yearsText = (TextView) findViewById(R.id.textViewYears);
      monthsText = (TextView) findViewById(R.id.textViewMonths);
      daysText = (TextView) findViewById(R.id.textViewDays);
      birthDayNameText = (TextView) findViewById(R.id.TextViewBirthDay);

      nextMonthsText = (TextView) findViewById(R.id.textViewMonths2);
      nextDaysText = (TextView) findViewById(R.id.textViewDays2);
      nextDayNameText = (TextView) findViewById(R.id.TextViewNextDay);

      // Calendar.MONTH is 0-based, hence the + 1 below. No age is shown until a picker fires and
      // calls updateAges.
      todayCalendar = Calendar.getInstance();
      birthYear = todayCalendar.get(Calendar.YEAR);
      birthMonth = todayCalendar.get(Calendar.MONTH) + 1;
      birthDay = todayCalendar.get(Calendar.DATE);

      todayYear = todayCalendar.get(Calendar.YEAR);
      todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
      todayDay = todayCalendar.get(Calendar.DATE);

      // Empty until updateAges runs, so sharing before any pick sends only the footer.
      ageMessage = "";

      // Only the reference date is shown at start; the birth date text keeps its layout value
      // until the birth picker fires.
      final String todaysDate = formatDate(todayYear, todayMonth, todayDay);
      todayDateText.setText(todaysDate);
   }

   /**
    * Show date selection dialog.
    */
   public void selectBirthDate(View view) {
      try {
         // showDialog builds the dialog through onCreateDialog only the first time for an id and
         // reuses it afterwards, so the initial date given there applies only to the first
         // opening.
         showDialog(BIRTHDAY_PICKER_DIALOG_ID);
      }
      catch(Exception e) {
         // Any failure opening the dialog is logged, not thrown.
         ErrorLogger.logError(e, new StringBuilder("select date failed :"), "Age.Calculator");
      }
   }

   /**
    * Show todays date selection dialog.
    */
   public void selectTodaysDate(View view) {
      try {
         showDialog(TODAYS_DATE_PICKER_DIALOG_ID);
      }
      catch(Exception e) {
         ErrorLogger.logError(e, new StringBuilder("select todays date failed :"), "Age.Calculator");
      }
   }

   //Date picker dialog - Next birthday calculation in years, months and days
   public final DatePickerDialog.OnDateSetListener birthDateListener =
           new DatePickerDialog.OnDateSetListener() {

              /**
               * @param monthOfYear Starts with Zero
               */
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                 birthYear = year;
                 // Picker months are 0-based, while the stored months are 1-based.
                 birthMonth = monthOfYear + 1;
                 birthDay = dayOfMonth;
                 updateAges();
              }
           };

   /**
    * Listener of the reference-date picker; storing a non-zero year here stops updateAges from
    * resetting the reference date to today.
    */
   public final DatePickerDialog.OnDateSetListener selectedDateListener =
           new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                 selectedYear = year;
                 selectedMonth = monthOfYear + 1;
                 selectedDay = dayOfMonth;
                 updateAges();
              }
           };

   /**
    * Update current age of birth day and days for next birth day.
    */
   public void updateAges() {
      ageMessage = "";

      final String birthDateText = formatDate(birthYear, birthMonth, birthDay);
      this.birthDateText.setText(birthDateText);
      // selectedYear is 0 only before the reference picker has fired, so the reference date falls
      // back to the device date.
      if (selectedYear == 0) {
         selectedYear = todayYear;
         selectedMonth = todayMonth;
         selectedDay = todayDay;
      }
      final String todaysDateText = formatDate(selectedYear, selectedMonth, selectedDay);
      todayDateText.setText(todaysDateText);

      // Only the birth day of month is read from this calendar, in the day borrow below.
      final Calendar vBDayCal = new GregorianCalendar(birthYear, birthMonth - 1, birthDay);
      final Calendar vToday = Calendar.getInstance();
      // Calendar months are 0-based while birthMonth is 1-based, hence the - 1. vToday holds the
      // birth date here and is only used for its weekday name.
      vToday.set(birthYear, birthMonth - 1, birthDay);

      final String strBirthDay = vToday.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
              Locale.getDefault());

      Log.i("Age.Calculator", "Birthday:" + birthDay + "/" + birthMonth + "/" + birthYear + "[" +
              strBirthDay + "]");
      // Moved back one month in the day borrow to get that month's length.
      final Calendar selectedDateCal = new GregorianCalendar(selectedYear, selectedMonth - 1, selectedDay);

      Log.d("Age.Calculator", "Birth Date\t\t:" + birthDateText);
      Log.d("Age.Calculator", "Selected Date\t:" + todaysDateText);
      // Age is built as whole years, then months, then days, borrowing from the larger unit when
      // the smaller one is not reached. Born 15/08/2000, on 10/03/2024: 24 years; March is before
      // August, so 23 years and 3 - 8 + 12 = 7 months; the day borrow then gives 6 months and 29 -
      // 15 + 10 = 24 days.
      int vDY = selectedYear - birthYear;
      int vMY = 0;
      //If selected month is less than birth month
      //Calculate months
      if (selectedMonth >= birthMonth) {
         vMY = selectedMonth - birthMonth;
      }
      else {
         vDY--;
         vMY = selectedMonth - birthMonth + 12;
      }
      //Same month but birth day not reached yet: count 12 months of the previous year
      if ((vMY == 0) && (selectedDay < birthDay)) {
         // Born 15/03/2000, on 10/03/2024 this gives 23 years and 12 months, which the day borrow
         // below turns into 11 months and 24 days.
         vDY--;
         vMY = 12;
      }

      int selBDay = 0;
      // Days are the plain difference when the selected day is past the birth day, and 0 when the
      // two are equal.
      if (selectedDay > birthDay) {
         selBDay = selectedDay - birthDay;
      }
      else {
         if (selectedDay < birthDay) {
            // Borrow one month. Days are the length of the month before the selected one, minus
            // the birth day (0 when negative), plus the selected day. Born 20/01/2000, on 10/03/2024
            // February has 29 days, so that is 29 - 20 + 10 = 19; born 31/01, on 01/03 it is 0 + 1.
            selectedDateCal.add(Calendar.MONTH, -1);
            vMY--;

            selBDay = Math.max(selectedDateCal.getActualMaximum(Calendar.DAY_OF_MONTH) - vBDayCal.get
                    (Calendar.DATE), 0) + selectedDay;
            if (selBDay > 31) {
               selBDay -= 30;
            }
         }
         else {
            if (vMY == 12) {
               vDY++;
               vMY = 0;
            }
            selBDay = 0;
         }
      }

      // Formats the counts as plain integers without grouping or padding.
      final DecimalFormat myFormatter = new DecimalFormat("##");
      final String yearsStr = myFormatter.format(vDY);
      final String monthsStr = myFormatter.format(vMY);
      final String daysStr = myFormatter.format(selBDay);

      yearsText.setText(yearsStr);
      monthsText.setText(monthsStr);
      daysText.setText(daysStr);

      //Display day name
      birthDayNameText.setText(strBirthDay);

      //Next Birthday details
      int vBDY = 0;

      //Set next possible birth day year
      if ((birthMonth < todayMonth) || ((birthMonth == todayMonth) && (birthDay < todayDay))) {
         // The next birthday is measured from the device date fixed in onCreate, not from the
         // reference date. A birthday in an earlier month, or earlier in the current month, falls
         // in next year.
         vBDY = todayYear + 1;
      }
      else {
         vBDY = todayYear;
      }

      // Used only for the day borrow below, so its year decides February's length.
      final Calendar vNextBDayCal = new GregorianCalendar(vBDY, birthMonth - 1, birthDay);
      final Calendar vNextBD = Calendar.getInstance();
      vNextBD.set(vBDY, birthMonth - 1, birthDay);

      // Full localized weekday name of the next birthday.
      final String strNextBDay = vNextBD.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
              Locale.getDefault());

      Log.i("Age.Calculator", "Next Day:" + birthDay + "/" + birthMonth + "/" + vBDY + "[" +
              strNextBDay + "]");
      // vBDY is reused from here on as the count of months left.
      vBDY = 0;
      //If birth month is less than current month
      //Calculate months remaining for next birthday from current date
      if (birthMonth >= todayMonth) {
         // Today 20/11, birthday 05/02: 2 - 11 + 12 = 3 months; the day borrow then takes January,
         // giving 2 months and 31 - 20 + 5 = 16 days.
         vBDY = birthMonth - todayMonth;
      }
      else {
         vBDY = birthMonth - todayMonth + 12;
      }
      //Same month but birth day already passed: next birthday is 12 months away
      if ((vBDY == 0) && (birthDay < todayDay)) {
         vBDY = 12;
      }

      selBDay = 0;
      // Equal days leave only the month difference; a birthday today gives 0 months and 0 days.
      if (birthDay > todayDay) {
         selBDay = birthDay - todayDay;
      }
      else {
         if (birthDay < todayDay) {
            // Borrow one month, as above: the month before the birthday month. Today 25/03 and
            // birthday 10/05, April has 30 days, so that is 30 - 25 + 10 = 15 days.
            vNextBDayCal.add(Calendar.MONTH, -1);
            vBDY--;

            // todayCalendar's day of month is the same value as todayDay.
            selBDay = Math.max(vNextBDayCal.getActualMaximum(Calendar.DAY_OF_MONTH) - todayCalendar.get
                    (Calendar.DATE), 0) + birthDay;
            Log.i("Age.Calculator", "Next Birthday :" + selBDay + "Maximum Days:" + vNextBDayCal
                    .getActualMaximum(Calendar.DAY_OF_MONTH) + " Day of Month:" + todayCalendar.get
                    (Calendar.DATE) + "Next Day:" + birthDay);
         }
         else {
            if (vBDY == 12) {
               vBDY = 0;
            }
            selBDay = 0;
         }
      }

      final String nextMonthsStr = myFormatter.format(vBDY);
      final String nextDaysStr = myFormatter.format(selBDay);

      nextMonthsText.setText(nextMonthsStr);
      nextDaysText.setText(nextDaysStr);
      //Display day name
      nextDayNameText.setText(strNextBDay);

      //Format message
      ageMessage = getResources().getString(R.string.msg_txt_age,birthDay, birthMonth, birthYear,
              yearsStr, monthsStr, daysStr, selectedDay, selectedMonth, selectedYear);
   }

   @Override
   public Dialog onCreateDialog(int id) {
      Dialog dialog = null;

      // Returns null for an unknown id. The reference picker is built on the device date, not on
      // an earlier reference choice.
      switch (id) {
         case BIRTHDAY_PICKER_DIALOG_ID:
            // Picker months are 0-based, hence the - 1.
            dialog = new DatePickerDialog(this, birthDateListener, birthYear, birthMonth - 1,
                    birthDay);
            break;
         case TODAYS_DATE_PICKER_DIALOG_ID:
            dialog = new DatePickerDialog(this, selectedDateListener, todayYear, todayMonth - 1,
                    todayDay);
            break;
         default:
            break;
      }

      return dialog;
   }

   /**
    * Send details thru SMS
    */
   public void SendSMSMessageAge(View view) {
      try {
         //Get SMS text message
         final String ageSMSMessage=ageMessage +
                 getResources().getString(R.string.email_footer,
                         "http://play.google.com/store/apps/details?id=nilesh.agecalculator");

         // ACTION_VIEW with the SMS/MMS type and the sms_body extra opens a messaging app with the
         // text prefilled; the address extra is empty, so the user chooses the recipient.
         final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
         sendIntent.putExtra("address", "");
         sendIntent.putExtra("sms_body", ageSMSMessage);
         sendIntent.setType("vnd.android-dir/mms-sms");
         startActivity(sendIntent);

         // App Tracker : SMS Msg : Age Calculator
         Tracker vTracker = CalculatorApp.tracker;

         // Send an event.
         BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
         // &ec, &ea and &el are the Google Analytics event category, action and label parameters.
         hitBuilder.set("&ec", "Age.Calculator.SMSMsg");
         hitBuilder.set("&ea", "Calculator.SMS");
         hitBuilder.set("&el", "Age.Calculator");
         vTracker.send(hitBuilder.build());
      }
      catch (Exception e) {
         ErrorLogger.logError(e, new StringBuilder("Send SMS message failed :"),
                 "Age.Calculator");
      }
   }

   /**
    * Send details thru E-Mail
    */
   public void SendEmailMessageAge(View view) {
      try {
         //Get E-Mail text message
         final String sAgeMessage = ageMessage +
                 getResources().getString(R.string.email_footer,
                         "http://play.google.com/store/apps/details?id=nilesh.agecalculator");

         ShareIntentHelper.sendEmail(this, new String[]{""}, getResources()
                 .getString(R.string.app_name), sAgeMessage);

         // App Tracker : Email Msg : Age Calculator
         final Tracker vTracker = CalculatorApp.tracker;

         // Send an event.
         BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
         // Same event layout as the SMS action, with its own category and action.
         hitBuilder.set("&ec", "Age.Calculator.EmailMsg");
         hitBuilder.set("&ea", "Calculator.Email");
         hitBuilder.set("&el", "Age.Calculator");
         vTracker.send(hitBuilder.build());
      }
      catch (Exception e) {
         ErrorLogger.logError(e, new StringBuilder("Send Email message failed :"),
                 "Age.Calculator");
      }
   }

   /**
    * Share details generated by App
    */
   public void ShareDetails(View view) {
      try {
         //Get details
         final String appMessage = ageMessage +
                 getResources().getString(R.string.email_footer,
                         "http://play.google.com/store/apps/details?id=nilesh.agecalculator");

         ShareIntentHelper.shareText(this, getResources()
                 .getString(R.string.app_name), appMessage);

         // App Tracker : Share details : Age Calculator
         Tracker vTracker = CalculatorApp.tracker;

         // Send an event.
         BaseHitBuilder<HitBuilder> hitBuilder = new HitBuilder();
         // Same event layout again, tagged as a share.
         hitBuilder.set("&ec", "Age.Calculator.ShareDetail");
         hitBuilder.set("&ea", "Calculator.ShareDetail");
         hitBuilder.set("&el", "Age.Calculator");
         vTracker.send(hitBuilder.build());
      }
      catch (Exception e) {
         ErrorLogger.logError(e, new StringBuilder("Share details failed :"),
                 "Age.Calculator");
      }
   }

   /**
    * Format Date according to given format
    */
   public String formatDate(int year, int month, int day) {
      String formattedDate = "";
      // The configured value picks the field order; values other than 1 and 2 give day/month/year.
      // For 9 March 2024 this yields 09/03/2024, 03/09/2024 or 2024/03/09.
      switch (DateFormatConfig.instance.dateFormat) {
         //dd/mm/yyyy
         case 0:
            formattedDate = String.format("%02d/%02d/%04d",day, month, year);
            break;
         //mm/dd/yyyy
         case 1:
            formattedDate = String.format("%02d/%02d/%04d",month, day, year);
            break;
         //yyyy/mm/dd
         case 2:
            formattedDate = String.format("%04d/%02d/%02d", year, month, day);
            break;
         //dd/mm/yyyy
         default:
            formattedDate = String.format("%02d/%02d/%04d",day, month, year);
            break;
      }

      return formattedDate;
   }
} // End : CalculatorActivity
