package com.torrovia.main.benetti;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tocco sulla stella dei preferiti di una sessione (SchedaSessione) o di una relazione
 * (SchedaRelazione). Il tag "0" aggiunge l'elemento al file "preferiti"+codNumEvento, il tag "1"
 * lo toglie; la stella passa da starg a star e viceversa. Preferiti legge lo stesso file.
 */
public class ClickPreferito2 implements View.OnClickListener {

	String tag;
	ImageButton preferito;
	Object elemento;
	Context context;
	boolean onLine;

	public ClickPreferito2(String tag, SchedaSessione.ViewHolder holder, SessioneSala sessione, Context context, boolean onLine) {
		this(tag, holder.preferito, sessione, context);
		this.onLine = onLine;
	}

	public ClickPreferito2(String tag, ImageButton preferito, RelazioneProgramma relazione, Context context) {
		this(tag, preferito, (Object) relazione, context);
	}

	private ClickPreferito2(String tag, ImageButton preferito, Object elemento, Context context) {
		this.tag = tag;
		this.preferito = preferito;
		this.elemento = elemento;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		String mCodiceEvento = ((GlobalClass) context.getApplicationContext()).getCodNumEvento();
		List<Object> lista = null;
		try {
			lista = (List<Object>) InternalStorage.readObject(context, "preferiti" + mCodiceEvento);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (lista == null)
			lista = new ArrayList<Object>();

		// Si toglie ogni voce dello stesso tipo con lo stesso codice, poi si aggiunge se era assente.
		String codice = codice(elemento);
		for (int i = lista.size() - 1; i >= 0; i--) {
			Object obj = lista.get(i);
			if (obj != null && obj.getClass() == elemento.getClass() && codice.equals(codice(obj)))
				lista.remove(i);
		}
		if (tag.equals("0")) {
			lista.add(elemento);
			tag = "1";
			preferito.setImageResource(R.drawable.star);
		} else {
			tag = "0";
			preferito.setImageResource(R.drawable.starg);
		}
		preferito.setTag(tag);
		try {
			InternalStorage.writeObject(context, "preferiti" + mCodiceEvento, lista);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static String codice(Object obj) {
		if (obj instanceof SessioneSala)
			return ((SessioneSala) obj).getCodsessgogo();
		return ((RelazioneProgramma) obj).getCodrelazgogo();
	}
}
