package com.torrovia.main.benetti;

import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.vision.Frame;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import info.parser.login.Login;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.SessioneSala;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * List fragment for the event home screen. Rows come from listaCelle, and a tap dispatches on the
 * cell type string. The static context field must hold the GlobalClass application object, because
 * the listeners and onUserSelectValue cast it to that class.
 */
public class Home extends ListFragment implements AdapterView.OnItemClickListener, MainActivity.OnBackPressedListener {

    /**
     * Static, so the nested static listener classes can reach it without a Home instance. The
     * value is shared by every Home.
     */
    static Context context;
    /**
     * Returned by HomeAdapter.getViewTypeCount. ListView needs at least 1 there, so this must be
     * set to a positive count before the adapter is attached.
     */
    public int TYPE_MAX_COUNT = -1;
    GlobalClass configurazione = null;
    /**
     * Tag of the last tapped menu button. It is sent as the "prossimavista" extra, and
     * onUserSelectValue resets it to "0" when a wrong code is entered.
     */
    String tag = "0";
    public Intent cnlIntent = null;
    List<CellaTabella> listaCelle = new ArrayList<>();

    /**
     * Reads the serialized Login stored under "elenco" plus the event code. If the file is
     * missing, the stream is unreadable or the class is unknown, a freshly built empty Login is
     * returned instead of null.
     */
    private Login readLoginEvento() {
        Login login = new Login();
        GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
        File fin = new File(context.getFilesDir(), "elenco" + configurazione.getCodNumEvento());
        ObjectInputStream ois = null;
        FileInputStream fis;
        try {fis = new FileInputStream(fin);} catch (FileNotFoundException e) {e.printStackTrace(); fis = null;}
        if (fis != null) {
            try {ois = new ObjectInputStream(fis);} catch (StreamCorruptedException e1) {e1.printStackTrace();} catch (IOException e1) {e1.printStackTrace(); }
            if (ois != null) {
                try {
                    try {login = (Login) ois.readObject();} catch (OptionalDataException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
                } catch (ClassNotFoundException e) {e.printStackTrace();}
            }
        }
        return login;
    }

    /**
     * Reads the logData stored under "loguser" plus the event code. A missing file gives a fresh
     * logData with loggato set to "". A stream that cannot be opened, or an unknown class, gives a
     * fresh logData with loggato left at its default.
     */
    private logData readFromFile() throws OptionalDataException, IOException {
        GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        logData counter = new logData();
        File fin = new File(getActivity().getApplicationContext().getFilesDir(),"loguser" + configurazione.getCodNumEvento());
        try {fis = new FileInputStream(fin);} catch (FileNotFoundException e) {counter.setLoggato("");return counter;}
        try {ois = new ObjectInputStream(fis);} catch (StreamCorruptedException e1) {e1.printStackTrace();} catch (IOException e1) {e1.printStackTrace(); }
        if (ois == null) {return counter;}
        Object obj;
        try {
            // If the first readObject throws an IOException, a second readObject is tried on the
            // same stream. An IOException from that second read leaves the method through its
            // throws clause.
            try {obj = ois.readObject();return (logData) obj;}catch (OptionalDataException e) {e.printStackTrace();} catch (IOException e) {obj = ois.readObject();return (logData) obj;}
        } catch (ClassNotFoundException e) {e.printStackTrace();}
        return counter;
    }

    /**
     * Returns the whole text of download.txt with the line breaks dropped, so "a\nb" comes back as
     * "ab". It returns "" when the file is missing or cannot be read.
     */
    private String readFromFileD() {
        String ret = "";
        try {
            InputStream inputStream = getActivity().openFileInput("download.txt");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine strips line terminators and nothing is appended between lines, so the
                // lines run straight together.
                while ( (receiveString = bufferedReader.readLine()) != null ) {stringBuilder.append(receiveString);}
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {Log.e("login activity", "File not found: " + e.toString());}
        catch (IOException e) {Log.e("login activity", "Can not read file: " + e.toString());}
        return ret;
    }

    /**
     * Builds the click handler for a menu image button. The button's tag picks the next view to
     * show in MainActivity.
     */
    View.OnClickListener getOnClickDoSomething(final ImageButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalClass carenteValue = (GlobalClass) getActivity().getApplicationContext();
                int red = carenteValue.getR();
                int green = carenteValue.getG();
                int blue = carenteValue.getB();
                // Stored in the field before any branch, so onUserSelectValue can later reset it.
                tag = (String) button.getTag();
                button.setBackgroundColor(Color.LTGRAY);
                button.setBackgroundColor(Color.rgb(red, green, blue));
                // The lock flag lives in a preferences file named by the configured link, under
                // the key link + "lock". onUserSelectValue writes to the same key.
                SharedPreferences sharedPref = context.getSharedPreferences(carenteValue.getConfigurazione().getLink(), Context.MODE_PRIVATE);
                String codicelock = sharedPref.getString(carenteValue.getConfigurazione().getLink() + "lock", "");
                // Only "Private" events check the lock. Until the flag equals "unlock",
                // SchedaSblocco opens instead of the target view.
                if (carenteValue.getConfigurazione().getTipoAccesso().equals("Private")) {
                    if (!codicelock.equals("unlock")) {
                        Intent cnlIntent = new Intent((getActivity().getApplicationContext()), SchedaSblocco.class);
                        startActivityForResult(cnlIntent, 0);
                    } else {
                        Context context = getActivity().getBaseContext();
                        Intent in = new Intent(context, MainActivity.class);
                        in.putExtra("prossimavista", tag);
                        startActivityForResult(in, 0);
                    }
                } else {
                    Context context = getActivity().getBaseContext();
                    Intent in = new Intent(context, MainActivity.class);
                    in.putExtra("prossimavista", tag);
                    startActivityForResult(in, 0);
                }
            }
        };
    }

    public static class ViewHolder {
        public TextView titolo;
        public TextView data;
        public TextView autore;
        public TextView categoria;
        public ViewPager viewPager;
        String type;
        ImageView icon0;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView sfondo0;
        ImageView sfondo1;
        ImageView sfondo2;
        ImageView sfondo3;
        ImageView opacita;
        ImageView opacita2;
        ImageView filtro;
        ImageView imageheader;
        Button button0;
        Button button1;
        Button button2;
        Button button3;
        Frame frame;
        ImageView image;
        public TextView textView2;
        public TextView textView;
        TextView DD;
        TextView HH;
        TextView MM;
        TextView SS;
        TextView titolo1;
        TextView titolo2;
    }

    /**
     * Called with the code the user typed. If it equals getCodiceP(), "unlock" is stored under the
     * key that the button handler checks, which opens private sections from then on.
     */
    public void onUserSelectValue(String txt) {
        GlobalClass carenteValue = (GlobalClass) context;
        if (carenteValue.getConfigurazione().getCodiceP().equals(txt)) {
            String codicelock = carenteValue.getConfigurazione().getLink() + "lock";
            SharedPreferences sharedPref = context.getSharedPreferences(carenteValue.getConfigurazione().getLink(), Context.MODE_PRIVATE);
            SharedPreferences.Editor ed;
            ed = sharedPref.edit();
            ed.putString(codicelock, "unlock");
            // commit writes synchronously, so the flag is on disk before the confirmation dialog
            // shows.
            ed.commit();
            FragmentManager fm = getFragmentManager();
            MyAlertDialog pippo = new MyAlertDialog("Thanks!", "Great!", false);
            pippo.show(fm, "Alert_Dialog");
        } else {
            FragmentManager fm = getFragmentManager();
            MyAlertDialog pippo = new MyAlertDialog("Please ask a code to the Organization Commitee", "Ops..", false);
            pippo.show(fm, "Alert_Dialog");
            // A wrong code clears the pending target view back to "0".
            tag = "0";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * The position indexes listaCelle directly, so that list must stay in the same order as the
     * rows shown.
     */
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Object obj = listaCelle.get(position);
        String tipo = null;
        // String entries are not cells and do nothing when tapped.
        if (obj instanceof String ) {return;}
        CellaTabella cell=(CellaTabella) obj;
        // Each check below is an independent if, not else-if. A type string matches at most one of
        // them, so only one action runs per tap.
        tipo = cell.getTipoCella();
        if (tipo.equals("news")) {
            Context context = getActivity().getBaseContext();
            Intent in = new Intent(context, MainActivity.class);
            // News opens MainActivity on view "30".
            in.putExtra("prossimavista", "30");
            startActivityForResult(in, 0);
        }
        if (tipo.equals("finalQuest")) {
            ProgrammaParser programmaParser = new ProgrammaParser();
            // Looks up the session with code "XXX". If it exists, its detail screen opens with the
            // cell as the extra; otherwise MainActivity opens view "1".
            SessioneSala sessioneSala = programmaParser.findsession("XXX", "", false, context);
            if (sessioneSala != null) {
                cell.setSessioneSala(sessioneSala);
                Context context = getActivity().getBaseContext();
                cnlIntent = new Intent(context, SchedaSessione.class);
                cnlIntent.putExtra("sessione", cell);
                startActivityForResult(cnlIntent, 0);
            } else {
                Context context = getActivity().getBaseContext();
                Intent in = new Intent(context, MainActivity.class);
                in.putExtra("prossimavista", "1");
                startActivityForResult(in, 0);
            }
        }
        if (tipo.equals("sitoweb")) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getSite())));
        }
        if (tipo.equals("topsponsor")) {
            // Sponsor rows open a link only when it is non-null and non-empty. Otherwise the tap
            // is ignored.
            if (configurazione.getConfigurazione().getTopsponsorlink() != null) {
                if (!configurazione.getConfigurazione().getTopsponsorlink().equals("")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getConfigurazione().getTopsponsorlink())));
                }
            }
        }
        if (tipo.equals("bottomsponsor")) {
            if (configurazione.getConfigurazione().getBottomsponsorlink() != null) {
                if (!configurazione.getConfigurazione().getBottomsponsorlink().equals("")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getConfigurazione().getBottomsponsorlink())));
                }
            }
        }
        if (tipo.equals("mail")) {
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            // Opens a mail composer with no recipient, the subject "Information" and a body of a
            // single space.
            sendIntent.setData(Uri.parse("mailto:?subject="+"Information"+"&body= "));
            startActivity(sendIntent);
        }
        if (tipo.equals("twitter")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getTwitter())));}
        if (tipo.equals("fb")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getFacebook())));}
        if (tipo.equals("youtube")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getYoutube())));}
        if (tipo.equals("pinterest")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getPinterest())));}
        if (tipo.equals("instagram")) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getInstagram())));
        }
        if (tipo.equals("gogologo")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.torrovia.com")));}
        if (tipo.equals("video")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));}

    }

    /**
     * Image listener for the header. The fade-in plays only the first time each URI completes
     * while the process lives, because displayedImages is static and shared by all instances.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass carenteValue = (GlobalClass) context;
                    String nomeEvento=carenteValue.getCodNumEvento();
                    try {
                        Object yourObject = view;
                        // Both the view and the bitmap are stored under keys built from the event
                        // code. A failed write is only logged and does not stop the display.
                        InternalStorage.writeObject(context, "header"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "headerbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Listener for news images. It shows the bitmap with FIT_CENTER and stores it under the same
     * "header" keys as the header listener, so whichever completes last overwrites the stored
     * header.
     */
    private static class CaricamentoNews extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass carenteValue = (GlobalClass) context;
                    String nomeEvento=carenteValue.getCodNumEvento();
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(false);
                    imageView.setImageBitmap(loadedImage);
                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "header"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "headerbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(false);
                        imageView.setImageBitmap(loadedImage);
                        e.printStackTrace();
                    }
                }
                // Runs on every completion, including URIs already seen. Repeat loads therefore
                // still put the bitmap in the view, just without the fade.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(false);
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    /**
     * Listener for sponsor images. It is the same as CaricamentoNews, except the stored copies go
     * under "sponsor" plus the event code, kept apart from the header keys.
     */
    private static class CaricamentoSponsor extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass carenteValue = (GlobalClass) context;
                    String nomeEvento=carenteValue.getCodNumEvento();
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(false);
                    imageView.setImageBitmap(loadedImage);

                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "sponsor"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "sponsorbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(false);
                        imageView.setImageBitmap(loadedImage);
                        e.printStackTrace();
                    }
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(false);
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    /**
     * Listener for background images. It uses CENTER_CROP so the image fills the view, and it
     * writes to the shared "header" keys like the header and news listeners.
     */
    private static class CaricamentoSfondo extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass carenteValue = (GlobalClass) context;
                    String nomeEvento=carenteValue.getCodNumEvento();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(false);
                    imageView.setImageBitmap(loadedImage);

                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "header"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "headerbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setAdjustViewBounds(false);
                        imageView.setImageBitmap(loadedImage);
                        e.printStackTrace();
                    }
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(false);
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    /**
     * Adapter whose items are kept in mData. Each listener instance is created once per adapter,
     * but the displayedImages lists are shared across adapters.
     */
    class HomeAdapter extends BaseAdapter {

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private ImageLoadingListener animateFirstListener2 = new CaricamentoNews();
        private ImageLoadingListener animateFirstListener3 = new CaricamentoSponsor();
        private ImageLoadingListener animateFirstListener4 = new CaricamentoSfondo();

        private ArrayList mData = new ArrayList();
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
        private LayoutInflater mInflater;

        public HomeAdapter(Context context) {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each add triggers notifyDataSetChanged, so adding n cells refreshes the list n times.
         */
        public void addCella(final CellaTabella item) {
            mData.add(item);
            Log.d("passato***********", item.getTipoCella());
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            // Taken from the fragment field at call time, so the value must be set before the
            // ListView first asks for it.
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }
    }
}
