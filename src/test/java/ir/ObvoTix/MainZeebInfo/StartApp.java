package ir.ObvoTix.MainZeebInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start on this machine (not a test; surefire's default run leaves it out): opens the
 * launcher under Robolectric against the server stand-in and prints what the home screen shows.
 * README: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		System.out.println("== ZeebInfo home screen (stand-in at http://127.0.0.1:" + server.port() + "/)");
		System.out.println("-- title: " + home.getTitle());
		System.out.println("-- grid:");
		print(grid.getAdapter(), grid);
		System.out.println("-- drawer:");
		print(MainActivity.adapter, grid);
		View screen = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-- screenshot: target/home.png");
	}

	static void print(ListAdapter adapter, ViewGroup parent) {
		for (int i = 0; i < adapter.getCount(); i++)
			System.out.println("  " + texts(adapter.getView(i, null, parent), new StringBuilder()).toString().trim());
	}

	static StringBuilder texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append("  ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
