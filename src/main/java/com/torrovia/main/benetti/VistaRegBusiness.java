/*
 * Shows one business contact as an editable list and saves it locally and to a backend. onCreate
 * reads the card and list position from the intent, then starts FillDataTask. That task's
 * onPostExecute calls creaListaCelle, which builds the rows around one shared RelatoreBio, and
 * then attaches TabellaAdapter. Tapping a value opens EditFieldProfile, and onActivityResult
 * writes the returned text into that shared bio. Date and option pickers do the same for
 * additional fields. Saving runs SendigData, which turns the bio into an Attendee. It stores the
 * Attendee in a serialized list in shared preferences and posts it as a hand-built multipart form.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelatoriParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.RelazioneProgramma;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * A ListActivity whose rows are described by listaCelle. Rows are edited in place through the
 * shared aRelatoreBio. The activity also registers as an item-click listener, but that callback
 * has an empty body.
 */
public class VistaRegBusiness extends ListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Holds the most recent intent that a row listener launched toward EditFieldProfile; each tap
	 * overwrites it.
	 */
	public Intent cnlIntent=null;
	CercaConnessione connessione=new CercaConnessione();
	/**
	 * Set once in onCreate from the connectivity check; nothing below branches on it.
	 */
	boolean onLine=false;
	/**
	 * Pre-incremented in takePicture, so the first capture writes photo1.jpg, the second
	 * photo2.jpg, and so on for the life of this activity.
	 */
	int count=0;
	List<CellaTabella> listaCercap=new ArrayList<CellaTabella>();	
	List<StoredFiles> listaDownload=new ArrayList<StoredFiles>();  

	GlobalClass configurazione=null;

	ImageView headerimage=null;
	File mediaStorageDir=null;
	Bitmap imageB=null;
	private Handler handler = new Handler ();
	private int lastFocussedPosition=-1;
	Bitmap capturedImage=null;
	/**
	 * The contact being edited. Every row built by creaListaCelle points at this same object, so a
	 * change made through any row is seen by all rows and by SendigData.
	 */
	RelatoreBio aRelatoreBio=null;
	/**
	 * Holder of the last text row that getView built, whatever its type.
	 */
	ViewHolder vName=null;
	TabellaAdapter adapter=null;
	/**
	 * The TextView fields below are set in getView to the value view of the most recently rendered
	 * row of each type. onActivityResult writes into them so the text changes before the list
	 * redraws.
	 */
	TextView nameField=null;
	TextView surnameField=null;
	TextView countryField=null;
	TextView cityField=null;
	TextView mailadField=null;
	TextView mailField=null;
	TextView companyField=null;
	TextView roleField=null;
	TextView fbField=null;
	TextView lnField=null;
	TextView ggField=null;
	TextView bioField=null;
	TextView cellField=null;
	TextView telField=null;
	TextView noteField=null;
	TextView webField=null;
	TextView twField=null;
	/**
	 * True when saving should append a new entry to the stored list. False when it should replace
	 * the entry at positionU.
	 */
	boolean inserimento=false;
	ViewHolder vSurname =null;
	/**
	 * Path of the 200x200 JPEG written after a capture. getView shows the captured image only once
	 * this is non-null.
	 */
	String uploadPath=null;
	ProgrammaParser parserP=new ProgrammaParser();
	RelatoriParser parserR=new RelatoriParser();
	/**
	 * Holder of the image row. onActivityResult needs its ImageView to load and show the captured
	 * photo.
	 */
	ViewHolder immaginePhoto=null;
	Object oggettoRelatore=null;
	/**
	 * Set whenever an edit result arrives with data. The home button uses it to offer saving
	 * before leaving.
	 */
	boolean modified=false;
	String meetingStatus;
	/**
	 * store image URI of image captured from camera
	 */
	private Uri mImageCaptureUri;
	/**
	 * Rebuilt on every tap of a date-type additional row; the picker dialog calls it back with the
	 * chosen date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	/**
	 * Stays -1 until creaListaCelle sets it to 8. getViewTypeCount returns it, and a ListView
	 * needs at least 1 when the adapter is attached.
	 */
	public int TYPE_MAX_COUNT = -1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private ProgressDialog dialog;
	/**
	 * The row model. getView reads this list by position, not the adapter's own copy, so both must
	 * keep the same order.
	 */
	List<CellaTabella> listaCelle=new ArrayList<CellaTabella>();
	List<RelazioneProgramma> listaRelazioni=new ArrayList<RelazioneProgramma>();
	List<Relatore> listaRelatori=new ArrayList<Relatore>();
	/**
	 * Theme colour parts copied from the application object in onCreate.
	 */
	int RED = 0;
	int GREEN = 0;
	int BLUE = 0;

	private ListView pLista;
	/**
	 * Static, so it holds the card passed in by the last instance created until another onCreate
	 * replaces it.
	 */
	static CellaTabella cella;
	/**
	 * Index of the row whose editor was last opened. onActivityResult writes the returned value
	 * into the bio of this row.
	 */
	int cellaposition;
	static Context context;
	/**
	 * Index, as text, of this contact in the stored list. It is null when the card is new, and
	 * SendigData parses it to replace that entry.
	 */
	String positionU;
	InputStream is;


	@Override
	public void onResume(){
		// Fetches the configuration from the application object on each resume; the returned value
		// is not kept.
		super.onResume();

		GlobalClass app=(GlobalClass) getApplicationContext();			 
		app.getConfigurazione();

	}


	@Override
	public void onStart(){

		super.onStart();
		// Same configuration fetch as in onResume, done on each start; the result is discarded.
		GlobalClass app=(GlobalClass) getApplicationContext();			 
		app.getConfigurazione();

	}

	@Override
	public void onStop(){

		super.onStop(); 

	}



	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Asks for camera and external-storage write together, with request code 0, when the
		// camera is not yet granted. Setup carries on without waiting for the answer.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE},
					0);
		}

		GlobalClass app=(GlobalClass) getApplicationContext();			 
		Configurazione configurazione=app.getConfigurazione();
		RED=app.getR();
		GREEN=app.getG();
		BLUE=app.getB();
		String codNumEVento=app.getCodNumEvento();


		// Image options for the activity. While a picture loads, when its URI is empty, or when it
		// fails, the cell background colour is shown. Results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
				.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
				.showImageOnFail(R.color.sfondo_cella) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)) 
				.build();

		this.setContentView(R.layout.schedarelatore);		 
		pLista = (ListView) findViewById(android.R.id.list); 




		// Without a configuration the app restarts from its launch activity with CLEAR_TOP.
		// Nothing below the else runs, so no rows are built for this screen.
		if(configurazione==null){

			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage( getBaseContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}else{

			// The configuration holds colour parts as strings. Integer.parseInt throws if any of
			// them is not a plain integer, for example "12a".
			int numero=Integer.parseInt(configurazione.getR());
			int numero1=Integer.parseInt(configurazione.getG());
			int numero2=Integer.parseInt(configurazione.getB());

			// Both gradient stops use the same colour, so the action bar is painted a solid colour
			// built from those three values.
			GradientDrawable degrade=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb (numero, numero1, numero2), Color.rgb (numero, numero1, numero2)});
			getActionBar().setBackgroundDrawable(degrade);	


			//connessione internet check
			onLine=CercaConnessione.isOnline(VistaRegBusiness.context=getApplicationContext());
			// The card and its list position arrive as serializable extras. Either can be missing,
			// which is the new-contact case creaListaCelle handles.
			cella=(CellaTabella) getIntent().getSerializableExtra("relatore");
			positionU=(String) getIntent().getSerializableExtra("position");
			// The progress dialog is stored in the field so FillDataTask.onPostExecute can dismiss
			// it after the rows are attached.
			dialog = ProgressDialog.show(this, "Loading...", "Please Wait ...", true);
			new VistaRegBusiness.FillDataTask().execute();

		}
		// The title is set, wrapped in a span that colours all of it white, and then set again so
		// the span takes effect.
		getActionBar().setTitle("Back");
		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

	}


	/**
	 * Splits subject wherever any single character of delimiters appears and drops empty tokens.
	 * For example, "a,,b" with "," gives {"a","b"}, and "x;y z" with "; " gives {"x","y","z"}. A
	 * null subject throws. The list capacity is only a starting size.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters){
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while(strTkn.hasMoreTokens()){
			arrLis.add(strTkn.nextToken());
		}
		return arrLis.toArray(new String[0]);
	}

	/**
	 * Builds listaCelle as eight rows: nome, cognome, citta, paese, mail_address, ruolo, azienda
	 * and note, in that order. It also decides whether saving appends or replaces. Every row
	 * shares aRelatoreBio. It always returns "ok".
	 */
	private String creaListaCelle(){
		RelatoreBio aRelatoreBio1= new RelatoreBio();
		RelatoreBio aRelatoreVuoto= new RelatoreBio();

		if (cella!=null) {

			// Both references end up on the same bio object from the card, so edits made through
			// aRelatoreBio change the card's bio too.
			aRelatoreBio1=cella.getRelatorebio();

			aRelatoreBio=cella.getRelatorebio();

			inserimento=false;
			// A card opened from the list (with its position) is replaced at that position when
			// saved; a scanned attendee (a code and no position) is appended as a new card.
			if (!aRelatoreBio1.getCodrelgogo().equals("") && positionU==null) {

				inserimento=true;
				GlobalClass app=(GlobalClass) getApplicationContext();	
				Configurazione configurazione=app.getConfigurazione();
				// For event code "764", the address pieces are taken from additional fields with
				// keys field_893, field_894 and field_895. Each key is matched over the whole
				// list, and the last match wins. The pieces are joined into the city text: values
				// "A", "C", "B" for the three keys give "A - B - C". Keys that are absent stay "",
				// which gives " -  - ". field_952 fills the role.
				if(app.getCodNumEvento().equals("764")){
					String borgoB="";
					String zipB="";
					String provinciaB="";
					String statoL="";

					for (int i = 0; i < aRelatoreBio1.getAdditionalFields().size(); i++) {
						AdditionalField addField= new AdditionalField();
						addField=aRelatoreBio1.getAdditionalFields().get(i);
						if (addField.getKey().equals("field_893")) {
							borgoB=addField.getValues();

						}
						if (addField.getKey().equals("field_894")) {
							zipB=addField.getValues();

						}
						if (addField.getKey().equals("field_895")) {
							provinciaB=addField.getValues();

						}
						if (addField.getKey().equals("field_952")) {
							statoL=addField.getValues();

						}
					}
					aRelatoreBio.setCitta(borgoB + " - " + provinciaB + " - "+zipB);
					aRelatoreBio.setRuoloazienda(statoL);
				}
				// Drops only the first character when the code starts with "a". "a123" becomes
				// "123" and "aa5" becomes "a5". The change is made on the shared bio, so
				// SendigData uploads the shortened code.
				if (aRelatoreBio.getCodrelgogo().startsWith("a")) {
					String tagliato=aRelatoreBio1.getCodrelgogo().substring(1);
					aRelatoreBio.setCodrelgogo(tagliato);

				}

			}

		}else {

			// A new contact gets every text field set to "". Getters used later in display, the
			// Attendee copy and the upload then return empty text.
			aRelatoreVuoto.setCellulare("");
			aRelatoreVuoto.setCitta("");
			aRelatoreVuoto.setCodrelgogo("");
			aRelatoreVuoto.setDesc("");
			aRelatoreVuoto.setFacebook("");
			aRelatoreVuoto.setGoogle("");
			aRelatoreVuoto.setInfo("");
			aRelatoreVuoto.setLinkedin("");
			aRelatoreVuoto.setMail("");
			aRelatoreVuoto.setMail_address("");
			aRelatoreVuoto.setName("");
			aRelatoreVuoto.setNomeazienda("");
			aRelatoreVuoto.setPaese("");
			aRelatoreVuoto.setRuoloazienda("");
			aRelatoreVuoto.setSurname("");
			aRelatoreVuoto.setTelefono("");
			aRelatoreVuoto.setNote("");
			aRelatoreVuoto.setTwitter("");
			aRelatoreVuoto.setUrl("");
			aRelatoreVuoto.setWeb("");
			aRelatoreBio=aRelatoreVuoto;
			inserimento=true;
		}

		// Stores the application object in the configurazione field for later use.
		configurazione=(GlobalClass) getApplicationContext();	
		GlobalClass app=(GlobalClass) getApplicationContext();	


		// Each row below gets a type string and click type "no", and points at the shared bio.
		// getView picks its layout and value from the type string.
		CellaTabella anome=new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
		anome.setTipoCella("nome");
		anome.setClickType("no");
		anome.setRelatorebio(aRelatoreBio);
		listaCelle.add(anome);

		CellaTabella acognome=new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
		acognome.setTipoCella("cognome");
		acognome.setClickType("no");
		acognome.setRelatorebio(aRelatoreBio);
		listaCelle.add(acognome);

		CellaTabella ccitta=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		ccitta.setTipoCella("citta");
		ccitta.setClickType("no");
		ccitta.setRelatorebio(aRelatoreBio);				
		listaCelle.add(ccitta);

		CellaTabella cpaese=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		cpaese.setTipoCella("paese");
		cpaese.setClickType("no");
		cpaese.setRelatorebio(aRelatoreBio);				
		listaCelle.add(cpaese);

		CellaTabella cMailAddress=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		cMailAddress.setTipoCella("mail_address");
		cMailAddress.setClickType("no");
		cMailAddress.setRelatorebio(aRelatoreBio);
		listaCelle.add(cMailAddress);			

		CellaTabella rruolo=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		rruolo.setTipoCella("ruolo");
		rruolo.setClickType("no");
		rruolo.setRelatorebio(aRelatoreBio);				
		listaCelle.add(rruolo);

		CellaTabella razienda=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		razienda.setTipoCella("azienda");
		razienda.setClickType("no");
		razienda.setRelatorebio(aRelatoreBio);				
		listaCelle.add(razienda);


		CellaTabella cdescription=new CellaTabella(0, null, null, null, null, null, null, null, null, null);

		CellaTabella cnote=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		cnote.setTipoCella("note");
		cnote.setClickType("no");
		cnote.setRelatorebio(aRelatoreBio);				
		listaCelle.add(cnote);


		// Set here, before FillDataTask creates the adapter. getViewTypeCount then reports 8
		// instead of the initial -1 when setListAdapter asks.
		TYPE_MAX_COUNT=8;

		return "ok";
	}






	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Request code 100 is the camera capture started in takePicture. It is handled only when
		// the camera reports success.
		if (requestCode == 100 && resultCode == RESULT_OK)
		{

			// Before API 24 the capture is read back by loading the file URI into the image row
			// and snapshotting that view's drawing cache. From API 24 on it is decoded straight
			// from the content URI.
			if (Build.VERSION.SDK_INT < 24) {

				File file1;

				immaginePhoto.image.setImageURI(mImageCaptureUri);								

				immaginePhoto.image.setDrawingCacheEnabled(true);

				// The view is measured with UNSPECIFIED specs and laid out at that size, so the
				// drawing cache is taken at the image's natural size.
				immaginePhoto.image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				immaginePhoto.image.layout(0, 0, immaginePhoto.image.getMeasuredWidth(), immaginePhoto.image.getMeasuredHeight());
				immaginePhoto.image.buildDrawingCache(true);

				// The drawing cache is copied into a new bitmap so the copy stays valid after the
				// cache is turned off on the next step.
				Bitmap b = Bitmap.createBitmap(immaginePhoto.image.getDrawingCache());

				immaginePhoto.image.setDrawingCacheEnabled(false); // clear drawing cache

				Bitmap square=null;

				// Centre-crops to a square whose side is the shorter edge. A 400x300 frame starts
				// at x = 200 - 150 = 50 and keeps 300x300. A 300x400 frame starts at y = 50.
				if (b.getWidth()>=b.getHeight()){

					square = Bitmap.createBitmap(b, b.getWidth()/2-b.getHeight()/2, 0, b.getHeight(), b.getHeight()

							);

				}else{



					square = Bitmap.createBitmap(b, 0, b.getHeight()/2-b.getWidth()/2, b.getWidth(), b.getWidth()

							);

				}

				// Scales the square to 200x200 with filtering off, which is the size that gets
				// written to disk.
				Bitmap squareB = Bitmap.createScaledBitmap(square, 200, 200, false);


				// Files go to the public Pictures folder under CameraDemo. The folder is created
				// if it is missing, and a failure to create it is only logged.
				mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), "CameraDemo");

				// Create the storage directory if it does not exist
				if (! mediaStorageDir.exists()){
					if (! mediaStorageDir.mkdirs()){
						Log.d("CameraDemo", "failed to create directory");

					}
				}									

				// Every capture writes the same resizeOk.jpg, so only the latest photo is kept.
				// uploadPath is set before the write is attempted.
				file1 = new File(mediaStorageDir, "resizeOk.jpg");
				uploadPath=file1.getPath();
				try {
					FileOutputStream out = new FileOutputStream(file1);
					// JPEG at quality 100; the stream is flushed and closed before both bitmaps
					// are recycled.
					squareB.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

					b.recycle();
					squareB.recycle();
				} catch (Exception e) {

				}



			} else{
				File file1;

				immaginePhoto.image.setImageURI(mImageCaptureUri);								

				immaginePhoto.image.setDrawingCacheEnabled(true);

				immaginePhoto.image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				immaginePhoto.image.layout(0, 0, immaginePhoto.image.getMeasuredWidth(), immaginePhoto.image.getMeasuredHeight());
				immaginePhoto.image.buildDrawingCache(true);
				Bitmap b=null;
				try {
					// Decodes the full-size capture from the content URI that takePicture passed
					// to the camera.
					b = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),mImageCaptureUri );
				} catch (IOException e) {
					e.printStackTrace();
				}


				immaginePhoto.image.setDrawingCacheEnabled(false); // clear drawing cache					


				// Same centre crop as the older-API branch, applied to the decoded bitmap rather
				// than to a view snapshot.
				Bitmap square1=null;

				Bitmap ret=null;
				if (b.getWidth()>=b.getHeight()){

					square1 = Bitmap.createBitmap(b, b.getWidth()/2-b.getHeight()/2, 0, b.getHeight(), b.getHeight()

							);

				}else{



					square1 = Bitmap.createBitmap(b, 0, b.getHeight()/2-b.getWidth()/2, b.getWidth(), b.getWidth()

							);

				}


				// landscape shots are rotated to portrait
				if (b.getWidth()>b.getHeight()){
					// The crop is already square, so turning it 90 degrees keeps its side length.
					// Only landscape originals, where width is greater than height, are turned.
					Matrix matrix = new Matrix();
					matrix.postRotate(90);

					ret = Bitmap.createBitmap(square1, 0, 0, square1.getWidth(), square1.getHeight(), matrix, true);

				}else{
					ret = square1;
				}



				// Shows the cropped, turned square in the image row right away, before it is
				// scaled and saved.
				immaginePhoto.image.setImageBitmap(ret);

				mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), "CameraDemo");					



				// Scales the shown square to 200x200 and writes it to the same
				// CameraDemo/resizeOk.jpg path as the older-API branch.
				Bitmap squareB = Bitmap.createScaledBitmap(ret, 200, 200, false);
				file1 = new File(mediaStorageDir, "resizeOk.jpg");
				uploadPath=file1.getPath();
				try {
					FileOutputStream out = new FileOutputStream(file1);
					squareB.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

					b.recycle();
					squareB.recycle();
				} catch (Exception e) {

				}

			}

		}



		// Runs for any result that carries data, whatever the request code, including edits
		// returned by EditFieldProfile. The "additional" extra chooses between a custom field and
		// the fixed contact fields.
		if (data!=null) {

			// Any returned edit marks the card as changed, so leaving through the home button will
			// offer to save.
			modified=true;
			if (data.getStringExtra("additional").equals("1")) {
				// The returned text goes into the row's own field. It also goes to the first
				// additional field with the same key, written through the row's bio and through
				// aRelatoreBio. For rows built by creaListaCelle these are the same object.
				CellaTabella atabellasi=new CellaTabella();
				atabellasi=listaCelle.get(cellaposition);
				atabellasi.getField().setValues(data.getStringExtra("data"));

				List<AdditionalField> additionals = new ArrayList<AdditionalField>();
				additionals=atabellasi.getRelatorebio().getAdditionalFields();
				AdditionalField addField=new AdditionalField();
				for (int i = 0; i < additionals.size(); i++) {
					addField=new AdditionalField();
					addField=additionals.get(i);

					if (addField.getKey().equals( atabellasi.getField().getKey())) {
						AdditionalField aField=new AdditionalField();
						aField=atabellasi.getRelatorebio().getAdditionalFields().get(i);	
						aField.setValues(data.getStringExtra("data"));
						aField=aRelatoreBio.getAdditionalFields().get(i);	
						aField.setValues(data.getStringExtra("data"));
						break;					

					}



				}

				// Puts the same row object back at its index, then redraws so getView shows the
				// new value.
				listaCelle.set(cellaposition, atabellasi);





				adapter.notifyDataSetChanged();

			} else {
				// Each extra is checked on its own, so one result could update several fields.
				// Each update writes into the bio of the row at cellaposition, which is the shared
				// aRelatoreBio, and then into one cached TextView.
				if (data.getStringExtra("gg")!=null) {

					CellaTabella atabellagg=new CellaTabella();
					atabellagg=listaCelle.get(cellaposition);
					atabellagg.getRelatorebio().setGoogle(data.getStringExtra("gg"));
					ggField.setText(data.getStringExtra("gg"));
				}

				if (data.getStringExtra("tel")!=null) {

					CellaTabella atabellatel=new CellaTabella();
					atabellatel=listaCelle.get(cellaposition);
					atabellatel.getRelatorebio().setTelefono(data.getStringExtra("tel"));
					telField.setText(data.getStringExtra("tel"));
				}

				if (data.getStringExtra("note")!=null) {

					CellaTabella atabellanote=new CellaTabella();
					atabellanote=listaCelle.get(cellaposition);
					atabellanote.getRelatorebio().setNote(data.getStringExtra("note"));
					noteField.setText(data.getStringExtra("note"));
					// Besides the row's bio, note, country, email, city, company, name, surname
					// and role are also written straight to aRelatoreBio, which SendigData copies
					// from.
					aRelatoreBio.setNote(data.getStringExtra("note"));
				}

				if (data.getStringExtra("cell")!=null) {

					CellaTabella atabellacell=new CellaTabella();
					atabellacell=listaCelle.get(cellaposition);
					atabellacell.getRelatorebio().setCellulare(data.getStringExtra("cell"));
					cityField.setText(data.getStringExtra("cell"));
				}

				if (data.getStringExtra("ln")!=null) {

					CellaTabella atabellaln=new CellaTabella();
					atabellaln=listaCelle.get(cellaposition);
					atabellaln.getRelatorebio().setLinkedin(data.getStringExtra("ln"));
					cityField.setText(data.getStringExtra("ln"));
				}

				if (data.getStringExtra("fb")!=null) {

					CellaTabella atabellafb=new CellaTabella();
					atabellafb=listaCelle.get(cellaposition);
					atabellafb.getRelatorebio().setFacebook(data.getStringExtra("fb"));
					cityField.setText(data.getStringExtra("fb"));
				}

				if (data.getStringExtra("tw")!=null) {

					CellaTabella atabellatw=new CellaTabella();
					atabellatw=listaCelle.get(cellaposition);
					atabellatw.getRelatorebio().setTwitter(data.getStringExtra("tw"));
					cityField.setText(data.getStringExtra("tw"));
				}

				if (data.getStringExtra("mail")!=null) {

					CellaTabella atabellamail=new CellaTabella();
					atabellamail=listaCelle.get(cellaposition);
					atabellamail.getRelatorebio().setMail(data.getStringExtra("mail"));
					mailField.setText(data.getStringExtra("mail"));
				}

				if (data.getStringExtra("web")!=null) {


					CellaTabella atabellaweb=new CellaTabella();
					atabellaweb=listaCelle.get(cellaposition);
					atabellaweb.getRelatorebio().setWeb(data.getStringExtra("web"));
					cityField.setText(data.getStringExtra("web"));
				}

				if (data.getStringExtra("bio")!=null) {

					CellaTabella atabellabio=new CellaTabella();
					atabellabio=listaCelle.get(cellaposition);
					atabellabio.getRelatorebio().setInfo(data.getStringExtra("bio"));
					cityField.setText(data.getStringExtra("bio"));
				}

				if (data.getStringExtra("paese")!=null) {

					CellaTabella atabellapaese=new CellaTabella();
					atabellapaese=listaCelle.get(cellaposition);
					atabellapaese.getRelatorebio().setPaese(data.getStringExtra("paese"));
					cityField.setText(data.getStringExtra("paese"));
					aRelatoreBio.setPaese(data.getStringExtra("paese"));
				}
				if (data.getStringExtra("mail_address")!=null) {

					CellaTabella atabellamail_address=new CellaTabella();
					atabellamail_address=listaCelle.get(cellaposition);
					atabellamail_address.getRelatorebio().setMail_address(data.getStringExtra("mail_address"));
					mailadField.setText(data.getStringExtra("mail_address"));
					aRelatoreBio.setMail_address(data.getStringExtra("mail_address"));
				}


				if (data.getStringExtra("citta")!=null) {

					CellaTabella atabellacitta=new CellaTabella();
					atabellacitta=listaCelle.get(cellaposition);
					atabellacitta.getRelatorebio().setCitta(data.getStringExtra("citta"));
					cityField.setText(data.getStringExtra("citta"));
					aRelatoreBio.setCitta(data.getStringExtra("citta"));
				}


				if (data.getStringExtra("azienda")!=null) {
					CellaTabella atabellaazienda=new CellaTabella();
					atabellaazienda=listaCelle.get(cellaposition);
					atabellaazienda.getRelatorebio().setNomeazienda(data.getStringExtra("azienda"));
					companyField.setText(data.getStringExtra("azienda"));
					aRelatoreBio.setNomeazienda(data.getStringExtra("azienda"));
				}


				if (data.getStringExtra("name")!=null) {
					CellaTabella atabellaname=new CellaTabella();
					atabellaname=listaCelle.get(cellaposition);
					atabellaname.getRelatorebio().setName(data.getStringExtra("name"));
					nameField.setText(data.getStringExtra("name"));
					aRelatoreBio.setName(data.getStringExtra("name"));
				}

				if (data.getStringExtra("cognome")!=null) {
					CellaTabella atabellacognome=new CellaTabella();
					atabellacognome=listaCelle.get(cellaposition);
					atabellacognome.getRelatorebio().setSurname(data.getStringExtra("cognome"));
					surnameField.setText(data.getStringExtra("cognome"));
					aRelatoreBio.setSurname(data.getStringExtra("cognome"));
				}

				if (data.getStringExtra("ruolo")!=null) {
					CellaTabella atabellaruolo=new CellaTabella();
					atabellaruolo=listaCelle.get(cellaposition);
					atabellaruolo.getRelatorebio().setRuoloazienda(data.getStringExtra("ruolo"));
					roleField.setText(data.getStringExtra("ruolo"));
					aRelatoreBio.setRuoloazienda(data.getStringExtra("ruolo"));
				}
				// Redrawing makes getView rebuild each row from the bio, so the list shows the
				// model's values whatever text was put into a cached TextView.
				adapter.notifyDataSetChanged();




			}


		}


	}








	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.profile_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:

			// Only offers saving when something changed; otherwise the screen closes at once.
			if(modified){
				AlertDialog.Builder builder =
						new AlertDialog.Builder(this);
				builder.setMessage("");
				builder.setTitle("Do you want to save first?");
				// "YES" sits on the negative button and "NO" on the positive one. The labels, not
				// the button roles, match what each does: YES saves, NO leaves.
				builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						new VistaRegBusiness.SendigData().execute();

					}
				});

				builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						VistaRegBusiness.this.onBackPressed();
					}
				});

				final AlertDialog dialog1 = builder.create();
				dialog1.show();



			}else{

				// Leaves through the normal back path; no save is made.
				VistaRegBusiness.this.onBackPressed();
			}


			// After the dialog is shown or the back press is started, the call still falls through
			// to the superclass for the home item.
			return super.onOptionsItemSelected(item);

		case R.id.action_save:
			// The progress dialog goes into the shared field, which SendigData.onPostExecute
			// dismisses before closing the screen.
			dialog = ProgressDialog.show(VistaRegBusiness.this, "Loading...", "Please wait...", true);
			new SendigData().execute();



			return true;

		// The send item is consumed and nothing is done.
		case R.id.action_send:


			return true;






		default:
			return super.onOptionsItemSelected(item);

		}
	}
	/**
	 * Saves the contact off the main thread. It reads the stored list for this event, builds an
	 * Attendee from aRelatoreBio, then appends or replaces it, stores the list and uploads. When
	 * it finishes it closes the screen.
	 */
	class SendigData extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... arg0) {
			// New contacts (inserimento true) are appended; existing ones replace the entry at
			// positionU.
			if(inserimento){
				GlobalClass app=(GlobalClass) getApplicationContext();
				String token=app.getCodiceEvento();
				String aToken=app.getCodTitEvento();						
				String con=app.getLanguage();
				List<Attendee> listaAttendees = new ArrayList<Attendee>();

				SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


				try {
					// The list lives in default shared preferences under "listaRelatoriBusiness"
					// plus the event number. The fallback is a serialized empty list, so an event
					// with nothing stored yet starts from an empty list.
					listaAttendees = (ArrayList<Attendee>) ObjectSerializer.deserialize(appSharedPrefs.getString("listaRelatoriBusiness"+app.getCodNumEvento(), ObjectSerializer.serialize(new ArrayList<Attendee>())));
				} catch (IOException e) {
					e.printStackTrace();

				} catch (ClassNotFoundException e) {
					e.printStackTrace();

				}

				// Copies twelve fields from the bio: name, surname, country, code, city, both
				// emails, role, company, note, telephone and mobile. Other bio fields, such as the
				// photo URL, social links and additional fields, are not stored or sent.
				Attendee ac=new Attendee();
				ac.setName(aRelatoreBio.getName());
				ac.setSurname(aRelatoreBio.getSurname());
				ac.setPaese(aRelatoreBio.getPaese());
				ac.setCodrelgogo(aRelatoreBio.getCodrelgogo());
				ac.setCitta(aRelatoreBio.getCitta());
				ac.setMail(aRelatoreBio.getMail());
				ac.setMail_address(aRelatoreBio.getMail_address());
				ac.setRuoloazienda(aRelatoreBio.getRuoloazienda());
				ac.setNomeazienda(aRelatoreBio.getNomeazienda());
				ac.setNote(aRelatoreBio.getNote());
				ac.setTelefono(aRelatoreBio.getTelefono());
				ac.setCellulare(aRelatoreBio.getCellulare());
				//aggiungo relatore

				listaAttendees.add(ac);
				SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
				try {
					prefsEditor.putString("listaRelatoriBusiness"+app.getCodNumEvento(), ObjectSerializer.serialize(listaAttendees));




				} catch (IOException e) {
					e.printStackTrace();
				}
				// commit writes synchronously, which is fine on this background thread. The new
				// contact is stored locally before the upload starts.
				prefsEditor.commit();
				// Uploads the same Attendee that was just stored.
				creaListaCelle(ac);

			}else{
				GlobalClass app=(GlobalClass) getApplicationContext();
				String token=app.getCodiceEvento();
				String aToken=app.getCodTitEvento();						
				String con=app.getLanguage();
				List<Attendee> listaAttendees = new ArrayList<Attendee>();

				SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


				try {
					listaAttendees = (ArrayList<Attendee>) ObjectSerializer.deserialize(appSharedPrefs.getString("listaRelatoriBusiness"+app.getCodNumEvento(), ObjectSerializer.serialize(new ArrayList<Attendee>())));
				} catch (IOException e) {
					e.printStackTrace();

				} catch (ClassNotFoundException e) {
					e.printStackTrace();

				}

				Attendee ac=new Attendee();
				ac.setName(aRelatoreBio.getName());
				ac.setSurname(aRelatoreBio.getSurname());
				ac.setPaese(aRelatoreBio.getPaese());
				ac.setCitta(aRelatoreBio.getCitta());
				ac.setMail(aRelatoreBio.getMail());
				ac.setMail_address(aRelatoreBio.getMail_address());
				ac.setRuoloazienda(aRelatoreBio.getRuoloazienda());
				ac.setNomeazienda(aRelatoreBio.getNomeazienda());
				ac.setNote(aRelatoreBio.getNote());
				ac.setTelefono(aRelatoreBio.getTelefono());
				ac.setCellulare(aRelatoreBio.getCellulare());
				ac.setCodrelgogo(aRelatoreBio.getCodrelgogo());

				// positionU is the index in the stored list. "3" replaces element 3. A null
				// positionU makes parseInt throw.
				int relPosition=Integer.parseInt(positionU);

				// In this branch the upload runs before the stored list is changed and committed.
				creaListaCelle(ac);


				listaAttendees.set(relPosition, ac);



				SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
				try {
					prefsEditor.putString("listaRelatoriBusiness"+app.getCodNumEvento(), ObjectSerializer.serialize(listaAttendees));

				} catch (IOException e) {
					e.printStackTrace();
				}

				prefsEditor.commit();


			}

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Runs on the main thread once both storing and upload have finished, then leaves as
			// if back were pressed.
			dialog.dismiss();


			VistaRegBusiness.this.onBackPressed();              
		}
	}


	/**
	 * Posts one attendee as multipart/form-data with the boundary "*****". Each part is "--*****",
	 * a Content-Disposition line naming the field, a text/plain type line, a further header line,
	 * a blank line, then the value and CRLF. The server reply is only printed, and it always
	 * returns null.
	 */
	private String creaListaCelle(Attendee ac){

		GlobalClass app=(GlobalClass) getApplicationContext();	
		
		// Called on the application object for its effect; the return value is not used.
		app.getLogData(getApplicationContext());	
		
		HttpURLConnection conn = null;
		DataOutputStream dos = null;


		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary =  "*****";


		try
		{
			//------------------ CLIENT REQUEST

			// open a URL connection to the Servlet

			URL url = new URL("https://manage.backend.example/attendees/business_add");

			// Open a HTTP connection to the URL

			conn = (HttpURLConnection) url.openConnection();



			// Allow Inputs
			conn.setDoInput(true); 

			// Allow Outputs
			conn.setDoOutput(true);

			// Don't use a cached copy.
			conn.setUseCaches(false);

			// Chunked streaming in 1024-byte chunks lets the body be sent without first knowing
			// its total length.
			conn.setChunkedStreamingMode(1024);

			// Use a post method.
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");

			// The boundary in this header must match the "--*****" lines written between parts, or
			// the server cannot split the fields.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);				






			dos = new DataOutputStream( conn.getOutputStream() );

			// Fields go in this fixed order: event_id, token, business_reader, attendee_id, name,
			// surname, city, country, company, company_role, phone, note, email_address.
			dos.writeBytes(twoHyphens + boundary + lineEnd);		

			String exsistingFileName1= app.getCodNumEvento();
			dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "event_id"+ '"'+ lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: "+exsistingFileName1 + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(exsistingFileName1 + lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);		

			String exsistingFileName2= app.getToken_evento();
			dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "token"+ '"'+ lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: "+exsistingFileName2 + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(exsistingFileName2 + lineEnd);


			dos.writeBytes(twoHyphens + boundary + lineEnd);		

			// The business_reader part carries the user id from the application object unchanged.
			String userId=app.getUserGoGoId();
			String[] idSplitted = userId.split("a");
			
			

			dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "business_reader"+ '"'+ lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: "+userId + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(userId + lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);		

			dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "attendee_id"+ '"'+ lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: "+ac.getCodrelgogo() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(ac.getCodrelgogo() + lineEnd);
			
			dos.writeBytes(twoHyphens + boundary + lineEnd);		

						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "name"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getName() + lineEnd);
						dos.writeBytes(lineEnd);
						// Name, surname, city, country, company, role and note are written as
						// UTF-8 bytes. writeBytes, used for the other values, keeps only the low
						// byte of each character, so those values come out intact only if they are
						// ASCII.
						dos.write((ac.getName() + lineEnd).getBytes("UTF-8"));
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		

						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "surname"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getSurname() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write((ac.getSurname() + lineEnd).getBytes("UTF-8"));
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "city"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getCitta() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write((ac.getCitta() + lineEnd).getBytes("UTF-8"));
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "country"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getPaese() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write((ac.getPaese() + lineEnd).getBytes("UTF-8"));
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "company"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getNomeazienda() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write((ac.getNomeazienda() + lineEnd).getBytes("UTF-8"));

						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "company_role"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getRuoloazienda() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write((ac.getRuoloazienda() + lineEnd).getBytes("UTF-8"));
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "phone"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getTelefono() + ac.getCellulare() + lineEnd);
						dos.writeBytes(lineEnd);
						// The phone part joins telephone and mobile with no separator. Telephone
						// "0612" and mobile "333" are sent as "0612333".
						dos.writeBytes(ac.getTelefono() + ac.getCellulare() + lineEnd);
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "note"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getNote() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write((ac.getNote() + lineEnd).getBytes("UTF-8"));
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		
						
						dos.writeBytes("Content-Disposition: form-data; name=" + '"' + "email_address"+ '"'+ lineEnd);
						dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
						dos.writeBytes("Content-Length: "+ac.getMail_address() + lineEnd);
						dos.writeBytes(lineEnd);
						dos.writeBytes(ac.getMail_address() + lineEnd);
						
						dos.writeBytes(twoHyphens + boundary + lineEnd);		


			// close streams

			dos.writeBytes(lineEnd);
			// "--*****--" closes the multipart body.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			// Asking for the response code finishes sending the request and reads the status line.
			int serverResponseCode = conn.getResponseCode();
			String serverResponseMessage = conn.getResponseMessage();

			System.out.println("Server Response Code " + " " + serverResponseCode);
			System.out.println("Server Response Message" + " " + serverResponseMessage);	              




			dos.flush();	

			// Both calls return the connection's response stream. Each byte is appended as one
			// char, so the reply is read as single-byte text.
			InputStream is = conn.getInputStream();				
			InputStream response = conn.getInputStream();
			StringBuffer sb = new StringBuffer();    
			int ch;
			while((ch = response.read()) != -1){
				sb.append((char) ch);
			}
			String data = sb.toString();
			System.out.println("response string is" + data);			 


			dos.close();

		} catch (Exception e)
		{

			// Any failure, including an HTTP error status raised when the response stream is
			// opened, is printed here. The method still returns null, so SendigData goes on to
			// close the screen.
			System.out.println("Send file Exception" + e.getMessage()); 
			e.printStackTrace();

		}

		return null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {


		// Only an "immagine" row reacts to a list click. Text rows open their editors from their
		// own value TextView listeners instead.
		if (listaCelle.get(position).getTipoCella().equals("immagine")) {
			takePicture();

		}


	}
	/**
	 * Take image from camera
	 */
	public void takePicture()
	{
		// Installs an empty VM policy, which removes the file-URI exposure check. That lets the
		// plain file URI be handed to the camera app on older releases.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		final Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
		String aCount=Integer.toString(++count);



		// The capture target is in the external storage root, named by the counter, for example
		// photo1.jpg.
		File fileFoto = new File(Environment.getExternalStorageDirectory(), "photo"+aCount+".jpg");

		System.out.println("file>>>>>"+fileFoto);
		mImageCaptureUri = Uri.fromFile(fileFoto);
		// From API 24 on, the file is shared as a content URI from a FileProvider whose authority
		// is the package name. getUriForFile throws IllegalArgumentException if no provider with
		// that authority is set up.
		if (Build.VERSION.SDK_INT >= 24) {

			mImageCaptureUri = FileProvider.getUriForFile(VistaRegBusiness.this,
					getPackageName(), fileFoto);
			System.out.println("File URI>>>>>"+mImageCaptureUri);
		}







		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		// Request code 100 is the value onActivityResult checks before handling the photo.
		startActivityForResult(intent, 100);
	}




	/**
	 * Per-row view references. getView makes a new one for every row and sets it as the row's tag;
	 * only the fields the row's layout has are filled.
	 */
	public static class ViewHolder {
		public TextView cognomeR;
		public  TextView nomeR;
		public TextView textView;
		public TextView textView2;
		ImageView imageheader;
		public TextView textView3;
		ImageView image;
		ImageView filtro;
		ImageView sfondo;
		EditText editText;
		Switch switchC;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}












	/**
	 * Keeps its own list, filled through addCella, which getCount and getItem use. getView reads
	 * listaCelle at the same index. FillDataTask copies listaCelle into it in order, so the two
	 * stay aligned as long as neither is reordered alone.
	 */
	class TabellaAdapter extends BaseAdapter {

		private ArrayList mData = new ArrayList();
		ImageLoadingListener caricaImageRelListener = new VistaRegBusiness.CaricaImmagineRel();
		protected ImageLoader imageLoader2 = ImageLoader.getInstance();
		DisplayImageOptions optionsrel;
		private TreeSet mSeparatorsSet = new TreeSet();
		private LayoutInflater mInflater;

		/**
		 * The context argument is not used; the inflater comes from the enclosing activity.
		 */
		public TabellaAdapter(Context context) {

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Notifies after each single add, so filling n rows triggers n change notifications.
		 */
		public void addCella(final CellaTabella item) {
			mData.add(item);

			notifyDataSetChanged();



		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}








		/**
		 * Inflates a new row on every call and never reuses convertView. A first pass picks the
		 * layout by type, and a second pass fills in the value, label colour and click behaviour.
		 * Types are compared with ==, which matches because creaListaCelle sets them from string
		 * literals, which Java interns. A type text made at run time would match no branch, and
		 * null would be returned.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = null;

			final GlobalClass app=(GlobalClass) getApplicationContext();
			// These placeholder and cache options are rebuilt on every call; they are used only by
			// the image row.
			optionsrel = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.poligono) // resource or drawable
					.showImageForEmptyUri(R.drawable.poligono) // resource or drawable
					.showImageOnFail(R.drawable.poligono) // resource or drawable
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(0)) 
					.build();

			final CellaTabella aCella = listaCelle.get(position);
			String codicenumericoEvento=app.getCodNumEvento();
			RelatoreBio relatoreBio= aCella.getRelatorebio();

			String	type=null;



			type = listaCelle.get(position).getTipoCella();
			System.out.println("getView " + position + " " + rowView + " type = " + type);


			ViewHolder holder=new ViewHolder();
			//cella record e data
			if (type == "enablemeeting") {
				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.privateareamaster_cella_enableedit, null);
				holder.textView = (TextView)rowView.findViewById(R.id.description);
				holder.switchC=(Switch)rowView.findViewById(R.id.switch1);
				rowView.setTag(holder);
				vName=holder;


			}

			//cella record e data
			if (type == "nome") {

				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);
				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);

				// Each text type keeps its value view in a field, so onActivityResult can set text
				// on the row currently on screen.
				nameField=holder.textView2;
				vName=holder;

			}



			if (type == "cognome") {
				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);
				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);
				rowView.setTag(holder);
				surnameField=holder.textView2;
				vName=holder;
			}

			if (type == "ruolo") {
				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);

				roleField=holder.textView2;
				vName=holder;
			}

			if (type == "azienda") {
				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				companyField=holder.textView2;
				vName=holder;
			}
			if (type == "citta") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				cityField=holder.textView2;
				vName=holder;
			}
			if (type == "paese") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				countryField=holder.textView2;
				vName=holder;
			}
			if (type == "mail_address") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				mailadField=holder.textView2;
				vName=holder;
			}




			//cella record e data
			if (type == "immagine") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_foto, null);

				holder.image = (ImageView) rowView.findViewById(R.id.logo);
				// The image row's holder is kept so onActivityResult can load the captured picture
				// into its ImageView.
				immaginePhoto=holder;
				holder.filtro=(ImageView) rowView.findViewById(R.id.filtro);




				rowView.setTag(holder);




			}


			//cella record e data
			if (type == "bio") {

				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);
				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);
				rowView.setTag(holder);
				bioField=holder.textView2;
				vName=holder;
			}

			//cella estensione del cursore
			if (type == "spaziod") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.cella_spazio, null);

				rowView.setTag(holder);		
			}


			//cella record e data
			if (type == "cell") {
				holder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);
				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);
				rowView.setTag(holder);
				cellField=holder.textView2;
				vName=holder;

			}




			//cella info record e data
			if (type == "tel") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				telField=holder.textView2;
				vName=holder;


			}
			//cella info record e data
			if (type == "note") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				noteField=holder.textView2;
				vName=holder;


			}

			//cella info record e data web
			if (type == "web") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				webField=holder.textView2;
				vName=holder;


			}


			//cella info record e data
			if (type == "mail") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);

				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);
				vName=holder;


			}


			if (type == "additional") {

				holder = new ViewHolder();

				rowView = mInflater.inflate(R.layout.personalareamaster_cella_edit2, null);
				holder.textView = (TextView)rowView.findViewById(R.id.label);
				holder.textView2 = (TextView)rowView.findViewById(R.id.editext);

				rowView.setTag(holder);

				vName=holder;


			}



			if (type == "enablemeeting") {
				// The switch starts from the bio's meeting flag and copies that flag into the
				// application's meeting status as "1" or "0".
				if (aCella.getRelatorebio().getMeetingAv().equals("1")) {
					holder.switchC.setChecked(true);
					app.setMeetingStatus("1");
				}else{
					holder.switchC.setChecked(false);
					app.setMeetingStatus("0");
				}
				// Each click flips the application's status between "1" and "0" and does not touch
				// the bio.
				holder.switchC.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


						if (app.getMeetingStatus().equals("1")) {
							app.setMeetingStatus("0");
						}else{
							app.setMeetingStatus("1");
						}

					}
				});
			} 

			if (type == "nome") {

				holder.textView2.setText(aCella.getRelatorebio().getName());

				// Setting the id to the position makes each value view's id equal to its row
				// index.
				holder.textView2.setId(position);
				// A tap opens EditFieldProfile with the field key and current text, records this
				// row in cellaposition, and uses request code 0. The returned extras arrive in
				// onActivityResult, which writes into this row's bio.
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","name");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getName());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Name");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "cognome") {

				holder.textView2.setText(aCella.getRelatorebio().getSurname());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","cognome");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getSurname());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});

				holder.textView.setText("Surname");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "ruolo") {

				holder.textView2.setText(aCella.getRelatorebio().getRuoloazienda());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","ruolo");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getRuoloazienda());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				// For event code "764" the role row is labelled "Cell". creaListaCelle fills that
				// row from field_952 for this event.
				if (codicenumericoEvento.equals("764")) {
					holder.textView.setText("Cell");
				}else{
					holder.textView.setText("Role");
				}



				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "azienda") {

				holder.textView2.setText(aCella.getRelatorebio().getNomeazienda());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","azienda");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getNomeazienda());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Company");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 


			if (type == "citta") {

				holder.textView2.setText(aCella.getRelatorebio().getCitta());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","citta");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getCitta());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});

				// For event code "764" the city row is labelled "Indirizzo". It holds the address
				// that creaListaCelle joined with " - ".
				if (codicenumericoEvento.equals("764")) {
					holder.textView.setText("Indirizzo");
				}else{

					holder.textView.setText("City");
				}

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "paese") {

				holder.textView2.setText(aCella.getRelatorebio().getPaese());

				holder.textView2.setId(position);

				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","paese");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getPaese());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Country");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "mail_address") {

				holder.textView2.setText(aCella.getRelatorebio().getMail_address());

				holder.textView2.setId(position);

				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","mail_address");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getMail_address());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Email");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 






			//cella immagine
			if (type == "immagine") {







				// Before any capture, the row shows the bio's photo URL. With no URL it shows a
				// filter overlay at half opacity.
				if (mImageCaptureUri==null) {

					StoredFiles foto = new StoredFiles();

					if (relatoreBio.getUrl().equals("")) {
						holder.filtro.setAlpha((float) 0.5);
					}else{

						// The loading listener passed here comes from the method
						// CaricaImmagineRel(), which returns null. The overlay is cleared once a
						// URL is present.
						imageLoader2.displayImage(relatoreBio.getUrl(), holder.image, optionsrel, CaricaImmagineRel());
						holder.filtro.setAlpha((float) 0);

					}





				}else{
					// After a capture, the picture is shown only once its resized copy has a path;
					// the overlay is then cleared.
					if (uploadPath!=null) {

						immaginePhoto.image.setImageURI(mImageCaptureUri);



						holder.filtro.setAlpha((float) 0);
					}

				}	


			}
			if (type == "bio") {

				holder.textView2.setText(aCella.getRelatorebio().getInfo());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","bio");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getInfo());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Bio");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 


			if (type == "tel") {

				holder.textView2.setText(aCella.getRelatorebio().getTelefono());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","tel");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getTelefono());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Tel");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 


			if (type == "note") {

				// The note row follows the same pattern as the other text rows: show the bio
				// value, then open the editor with key "note" on tap.
				holder.textView2.setText(aCella.getRelatorebio().getNote());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","note");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getNote());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Note");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 
			if (type == "cell") {

				holder.textView2.setText(aCella.getRelatorebio().getCellulare());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","cell");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getCellulare());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Cell");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "mail") {

				holder.textView2.setText(aCella.getRelatorebio().getMail());

				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Context anApplicationContext = getBaseContext();

						cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
						cnlIntent.putExtra("field","mail");
						cnlIntent.putExtra("messaggio",aCella.getRelatorebio().getMail());
						cellaposition=position;
						startActivityForResult(cnlIntent, 0);



					}
				});
				holder.textView.setText("Mail");

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 

			if (type == "additional") {

				// Shows the value of the first additional field whose key matches the row's field.
				// A bio with no additional-field list shows empty text.
				if (aCella.getRelatorebio().getAdditionalFields()!=null) {





					List<AdditionalField> additionals = new ArrayList<AdditionalField>();
					additionals=aCella.getRelatorebio().getAdditionalFields();
					AdditionalField addField=new AdditionalField();

					for (int i = 0; i < additionals.size(); i++) {
						addField=new AdditionalField();
						addField=additionals.get(i);

						if (addField.getKey().equals( aCella.getField().getKey())) {
							// Date-mode values are stored as yyyy-MM-dd and shown as dd/MM/yy with
							// a two-digit year. A value that does not parse leaves the date null,
							// and the row then shows empty text.
							if (addField.getMode().equals("data")) {
								SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
								String inputString1 =addField.getValues();

								Date date1=null;
								try {
									date1 = format1.parse(inputString1);
								} catch (ParseException e) {
									e.printStackTrace();
								}


								SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yy");

								String inputString2 = date1 != null ? format2.format(date1) : null;
								holder.textView2.setText(inputString2);
							}else{
								holder.textView2.setText(addField.getValues());
							}
							break;

						}



					}


				}else{


					holder.textView2.setText("");
				}




				holder.textView2.setId(position);
				holder.textView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The tap depends on the field mode: "text" opens the editor with the
						// "addit" extra, "data" opens a date picker, and "select" opens an options
						// picker.
						if (aCella.getField().getMode().equals("text")) {





							Context anApplicationContext = getBaseContext();

							cnlIntent=new Intent(anApplicationContext, EditFieldProfile.class);
							cnlIntent.putExtra("field",aCella.getField().getLabel());
							cnlIntent.putExtra("addit","additional");
							cnlIntent.putExtra("messaggio",aCella.getField().getValues());
							cellaposition=position;
							startActivityForResult(cnlIntent, 0);


						}else {

							if (aCella.getField().getMode().equals("data")) {



								// Dichiarazione
								mDateSetListener =
										new DatePickerDialog.OnDateSetListener() {

									@SuppressWarnings("deprecation")
									public void onDateSet(DatePicker view, int year,
											int monthOfYear, int dayOfMonth) {

										// The chosen date is formatted as yyyy-MM-dd, the same
										// pattern the display branch parses.
										Date data1 =  new Date(view.getYear(), view.getMonth(), view.getDayOfMonth());
										SimpleDateFormat formatoData1= new SimpleDateFormat("yyyy-MM-dd");
										String querydata=formatoData1.format(data1);


										// The value is written into the row's field and into the
										// matching additional field through both the row's bio and
										// aRelatoreBio. The list is then redrawn, as in
										// onActivityResult.
										CellaTabella atabellasi=new CellaTabella();
										atabellasi=listaCelle.get(position);
										atabellasi.getField().setValues(querydata);

										List<AdditionalField> additionals = new ArrayList<AdditionalField>();
										additionals=atabellasi.getRelatorebio().getAdditionalFields();
										AdditionalField addField=new AdditionalField();
										for (int i = 0; i < additionals.size(); i++) {
											addField=new AdditionalField();
											addField=additionals.get(i);

											if (addField.getKey().equals( atabellasi.getField().getKey())) {
												AdditionalField aField=new AdditionalField();
												aField=atabellasi.getRelatorebio().getAdditionalFields().get(i);	
												aField.setValues(querydata);
												aField=aRelatoreBio.getAdditionalFields().get(i);	
												aField.setValues(querydata);
												break;					

											}



										}



										listaCelle.set(position, atabellasi);





										adapter.notifyDataSetChanged();
									}
								};

								// Date picker
								Calendar cal = Calendar.getInstance();
								int anno = cal.get(Calendar.YEAR);
								int mese = cal.get(Calendar.MONTH);
								int giorno = cal.get(Calendar.DAY_OF_MONTH);

								DatePickerDialog dialog = new DatePickerDialog(
										VistaRegBusiness.this,android.R.style.Theme_Holo_Light_Dialog_MinWidth,
										mDateSetListener,
										anno, mese, giorno);

								// A transparent window background lets the Holo dialog theme show
								// without the default frame colour.
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



								dialog.show();


							}

							if (aCella.getField().getMode().equals("select")) {

								MyOptionsPickerView pvOptions = new MyOptionsPickerView(VistaRegBusiness.this);







								// The list of choices comes from the application configuration,
								// not from the bio. The first configured field with the same key
								// is copied into aaField.
								List<AdditionalField> configurazioneList = new ArrayList<AdditionalField>();

								configurazioneList=app.getConfigurazione().getAdditionalFields();




								AdditionalField awField=new AdditionalField();
								AdditionalField aaField=new AdditionalField();
								for (int i = 0; i < configurazioneList.size(); i++) {
									awField=new AdditionalField();
									awField=configurazioneList.get(i);

									if (awField.getKey().equals( aCella.getField().getKey())) {
										aaField.setValues(awField.getValues());
										aaField.setField(awField.getField());
										aaField.setMode(awField.getMode());
										aaField.setSearchable(awField.getSearchable());
										aaField.setRequired(awField.getRequired());
										aaField.setKey(awField.getKey());
										aaField.setLabel(awField.getLabel());
										aaField.setPos(awField.getPos());
										aaField.setValuesconf(awField.getValuesconf());
										break;	

									}



								}



								// Options are the configured values split on commas with no
								// trimming. "A,B,C" gives three items, and "A, B" gives "A" and "
								// B".
								String[] parte=aaField.getValuesconf().split(",");


								final List<String> split = Arrays.asList(parte);


								final ArrayList<String> items = new ArrayList<String>(split);

								pvOptions.setPicker(items);
								pvOptions.setCancelButtonText("Cancel");
								pvOptions.setSubmitButtonText("Ok");
								pvOptions.setTitle(aCella.getField().getLabel());
								pvOptions.setCyclic(false);
								// The picker opens on the first option, does not wrap around, and
								// uses the field label as its title.
								pvOptions.setSelectOptions(0);

								//listener
								pvOptions.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
									@Override
									public void onOptionsSelect(int options1, int option2, int options3){
										// The chosen index selects the option text. It is then
										// stored just as the date listener stores a date.
										String tx = items.get(options1);


										CellaTabella atabellasi=new CellaTabella();
										atabellasi=listaCelle.get(position);
										atabellasi.getField().setValues(tx);

										List<AdditionalField> additionals = new ArrayList<AdditionalField>();
										additionals=atabellasi.getRelatorebio().getAdditionalFields();
										AdditionalField addField=new AdditionalField();
										for (int i = 0; i < additionals.size(); i++) {
											addField=new AdditionalField();
											addField=additionals.get(i);

											if (addField.getKey().equals( atabellasi.getField().getKey())) {
												AdditionalField aField=new AdditionalField();
												aField=atabellasi.getRelatorebio().getAdditionalFields().get(i);	
												aField.setValues(tx);
												aField=aRelatoreBio.getAdditionalFields().get(i);	
												aField.setValues(tx);
												break;					

											}



										}



										listaCelle.set(position, atabellasi);





										adapter.notifyDataSetChanged();
									}
								});





								pvOptions.show();










							}



						}


					}
				});
				// Additional rows take their label from the field's own label and are coloured
				// with the theme colour.
				holder.textView.setText(aCella.getField().getLabel());

				holder.textView.setTextColor(Color.rgb(app.getR(), app.getG(), app.getB()));
			} 


			//ritorna la vista View dell' elemento in questione.
			//questa viene marchiata dall' oggetto holder.
			return rowView;		 
		}





	}

	/**
	 * Returns null; getView passes the result as the image loading listener for the photo row.
	 */
	public ImageLoadingListener CaricaImmagineRel() {
		return null;
	}

	/**
	 * Its background step does no work. The real work happens in onPostExecute on the main thread,
	 * after the progress dialog from onCreate is already showing.
	 */
	class FillDataTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... arg0) {

			GlobalClass app=(GlobalClass) getApplicationContext();	

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Runs before the adapter is made, so listaCelle is filled and TYPE_MAX_COUNT is 8
			// when setListAdapter reads the view type count.
			creaListaCelle();

			adapter = new VistaRegBusiness.TabellaAdapter(VistaRegBusiness.this.getApplicationContext());

			// Copies each row into the adapter in listaCelle order, which keeps the adapter's
			// positions equal to those getView reads.
			for (int i = 0; i < listaCelle.size(); i++) {
				CellaTabella temp = listaCelle.get(i);				
				adapter.addCella(temp);
			}


			setListAdapter(adapter);

			// Dismissed only after the list is attached, so the loading dialog covers building the
			// rows.
			dialog.dismiss();

		}

	}


	/**
	 * Fades an image in the first time its URI finishes loading through this listener instance.
	 * Later loads of the same URI appear without animation.
	 */
	private class CaricaImmagineRel extends SimpleImageLoadingListener {


		/**
		 * Synchronized because the loader can report completions from several threads. It grows by
		 * one entry for each distinct URI shown.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());




		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			// A failed or empty load gives no bitmap, so nothing is animated and the URI is not
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;

				// fade in only the first time an image is shown
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade, after which the URI is recorded so it is not faded again.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}

			}
		}
	}





}
