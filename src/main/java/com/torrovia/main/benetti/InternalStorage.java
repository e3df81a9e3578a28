package com.torrovia.main.benetti;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Archivio degli oggetti dell'app: ogni chiave (per esempio "localprog"+codNumEvento) e' un file
 * privato nella cartella dei file dell'app, scritto con ObjectOutputStream.
 */
public final class InternalStorage {

	private InternalStorage() {
	}

	public static void writeObject(Context context, String key, Object object) throws IOException {
		FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		try {
			oos.writeObject(object);
		} finally {
			oos.close();
		}
	}

	public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
		FileInputStream fis = context.openFileInput(key);
		ObjectInputStream ois = new ObjectInputStream(fis);
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
