/*
 * Sends a list of name/value pairs to a URL as a UTF-8, form-encoded POST body and returns the
 * whole reply as text. Timeouts, HTTP errors and stream failures reach the caller as IOException.
 */
package com.torrovia.main.benetti;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.xml.sax.SAXException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Invio al server dei dati di un beacon rilevato: i parametri vanno in POST, codificati come form.
 */
public class Bluetoothparse {

	/**
	 * Invia i parametri all'url e restituisce la risposta del server.
	 */
	public String carica(String url, Context context, List<NameValuePair> parametri) throws ParserConfigurationException, IOException, SAXException {
		// Puts '&' before every pair except the first, and URL-encodes each name and value. For
		// example, [(a,"1 2"),(b,"x")] becomes "a=1+2&b=x".
		StringBuilder dati = new StringBuilder();
		for (NameValuePair coppia : parametri) {
			if (dati.length() > 0)
				dati.append('&');
			dati.append(URLEncoder.encode(coppia.getName(), "UTF-8")).append('=').append(URLEncoder.encode(coppia.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// After 15 seconds without a connection or without data, the call throws a subclass of
		// IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
		wr.write(dati.toString());
		// The body must be written and the writer closed before getInputStream, which completes
		// the request and waits for the reply.
		wr.close();
		StringBuilder risposta = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		String riga;
		// Every line is appended with '\n', so the original line endings become '\n' and a
		// non-empty reply always ends with one.
		while ((riga = reader.readLine()) != null)
			risposta.append(riga).append('\n');
		reader.close();
		conn.disconnect();
		return risposta.toString();
	}
}
