package ir.ObvoTix.MainZeebInfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Colour picker for the chat text: a grid of colour swatches built in code. The first swatch is
 * the initial colour. A tap passes the colour to the listener and closes the dialog.
 */
public class COL extends Dialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	OnColorSelectedListener Listener;
	int InitialColor;

	static final int[] Colors = {Color.BLACK, Color.DKGRAY, Color.GRAY,
			Color.rgb(140, 23, 23), Color.RED, Color.rgb(255, 128, 0),
			Color.rgb(204, 153, 0), Color.rgb(0, 128, 0), Color.rgb(0, 170, 120),
			Color.rgb(0, 150, 200), Color.BLUE, Color.rgb(0, 0, 128),
			Color.rgb(128, 0, 128), Color.MAGENTA, Color.rgb(255, 100, 150)};

	public COL(Context context, int initialColor, OnColorSelectedListener listener) {
		super(context);
		InitialColor = initialColor;
		Listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout All = new LinearLayout(getContext());
		All.setOrientation(LinearLayout.VERTICAL);
		LinearLayout Row = null;
		for (int i = 0; i <= Colors.length; i++) {
			if (i % 4 == 0) {
				Row = new LinearLayout(getContext());
				All.addView(Row);
			}
			final int c = (i == 0) ? InitialColor : Colors[i - 1];
			View V = new View(getContext());
			V.setBackgroundColor(c);
			LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(size, size);
			P.setMargins(4, 4, 4, 4);
			V.setLayoutParams(P);
			V.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Listener.colorSelected(c);
					dismiss();
				}
			});
			Row.addView(V);
		}
		setContentView(All);
	}
}
