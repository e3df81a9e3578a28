/*
 * Lets the user take or pick a photo, add a caption and post both to the wall. onActivityResult
 * stores the chosen image in foto, and the send button starts InviaPost only once foto is set.
 * InviaPost reads the caption on the UI thread and builds a multipart request by hand on a
 * background thread. It reduces the reply to an error code in errorRes, and onPostExecute either
 * reopens the wall or shows an alert. The event, user, password and token fields come from
 * GlobalClass.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Pubblica una foto sulla bacheca (WallPost, menu "post to wall", solo da utente loggato): si scatta
 * o si sceglie una foto, si scrive una didascalia e la si invia in multipart al server della
 * gallery con evento, utente, codice e token che WallPost ha copiato in GlobalClass. Se il server
 * risponde error "0" la bacheca viene riaperta e mostra il nuovo post.
 */
public class CaptureFeed extends Activity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * result from a gallery result.
	 */
	static final int SCATTA = 1;
	static final int GALLERIA = 2;

	/**
	 * The bitmap to be sent. It stays null until a photo arrives, and the send button checks it.
	 */
	Bitmap foto = null;
	ImageView anteprima;
	EditText didascalia;
	String testo = "";
	/**
	 * Outcome set by doInBackground: "0" is success, "1" means the reply had no "error" key, and
	 * "2" means an exception was thrown. Any other value is passed through from the server.
	 */
	String errorRes = "";
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass globalclass = (GlobalClass) getApplicationContext();
		int colore = Color.rgb(globalclass.getR(), globalclass.getG(), globalclass.getB());
		// A two-stop gradient of one colour gives a flat action bar in the event's RGB colour.
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		setContentView(R.layout.capturefeed);
		anteprima = (ImageView) findViewById(R.id.fotowall);
		didascalia = (EditText) findViewById(R.id.caption);
		findViewById(R.id.scatta).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The camera intent is given no output file, so only the small preview bitmap
				// comes back in the "data" extra.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SCATTA);
			}
		});
		findViewById(R.id.galleria).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERIA);
			}
		});
		findViewById(R.id.invia).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (foto == null)
					Toast.makeText(CaptureFeed.this, "Take or choose a photo first.", Toast.LENGTH_SHORT).show();
				else
					new InviaPost().execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or missing data leaves the previous photo in place.
		if (resultCode != RESULT_OK || data == null)
			return;
		// La fotocamera restituisce l'anteprima nell'extra "data", la galleria l'indirizzo del file.
		if (requestCode == SCATTA && data.getExtras() != null)
			foto = (Bitmap) data.getExtras().get("data");
		// The gallery returns a content URI, which is decoded through the ContentResolver. If
		// decoding fails, the exception is only printed and foto keeps its earlier value.
		if (requestCode == GALLERIA && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				foto = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The preview is refreshed only when a bitmap exists, whether it is new or kept from
		// before.
		if (foto != null)
			anteprima.setImageBitmap(foto);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class InviaPost extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			// The caption is read here on the UI thread, because doInBackground must not touch
			// views.
			testo = didascalia.getText().toString();
			dialog = ProgressDialog.show(CaptureFeed.this, "Loading...", "Please wait...", true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			GlobalClass gc = (GlobalClass) getApplicationContext();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			// The photo is re-encoded as JPEG at quality 90 in memory before the connection opens.
			foto.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			String lineEnd = "\r\n";
			// This boundary string separates the parts. Each part starts with "--*****" and the
			// body ends with "--*****--".
			String boundary = "*****";
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL("https://manage.eventportal.example/profile/api/post_wall").openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// The text parts are sent in this order. String.valueOf turns a null value into
				// the text "null" instead of throwing.
				String[][] campi = { { "event_id", gc.getCodNumEvento() }, { "user", gc.getUserId_2() }, { "psw", gc.getPswUser() },
						{ "token", gc.getWebToken() }, { "caption", testo } };
				// Each text part is written as a boundary line, a Content-Disposition header with
				// the field name, a text/plain header, a blank line, the UTF-8 value and then
				// CRLF.
				for (String[] campo : campi) {
					dos.writeBytes("--" + boundary + lineEnd);
					dos.writeBytes("Content-Disposition: form-data; name=\"" + campo[0] + "\"" + lineEnd);
					dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd + lineEnd);
					dos.write(String.valueOf(campo[1]).getBytes("UTF-8"));
					dos.writeBytes(lineEnd);
				}
				dos.writeBytes("--" + boundary + lineEnd);
				// The image goes last as the "file" part, always with the file name foto.jpg.
				dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"foto.jpg\"" + lineEnd);
				dos.writeBytes("Content-Type: image/jpeg" + lineEnd + lineEnd);
				dos.write(jpeg.toByteArray());
				dos.writeBytes(lineEnd + "--" + boundary + "--" + lineEnd);
				dos.close();
				// The \A delimiter makes next() return the whole reply in one token. An empty
				// reply parses as "{}", which sets errorRes to "1".
				Scanner risposta = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				errorRes = new JSONObject(risposta.hasNext() ? risposta.next() : "{}").optString("error", "1");
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, whether in the network, the stream or the JSON, is shown to the
				// user as a connection problem.
				errorRes = "2";
			}
			// The result is ignored, because onPostExecute reads errorRes instead.
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			if (errorRes.equals("0")) {
				Toast.makeText(CaptureFeed.this, "Posted.", Toast.LENGTH_SHORT).show();
				// La bacheca sotto viene chiusa e riaperta, cosi' ricarica la prima pagina col nuovo post.
				Intent bacheca = new Intent(CaptureFeed.this, WallPost.class);
				bacheca.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(bacheca);
				finish();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(CaptureFeed.this);
				alert.setTitle("Attention!");
				// Code "2" gets the connection message; every other non-"0" code gets the generic
				// one.
				alert.setMessage(errorRes.equals("2") ? "Bad Internet Connection..try again later." : "Oops, Something goes wrong.");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}
	}
}
