/*
 * Adapter that renders a caller-supplied vDownload list into rows of layout tdownload. It shows
 * the title in one style, and Text2 with Text3 on a second line in another. The row image comes
 * from embedded album-art bytes if there are any. Otherwise an ImageString containing "/" is read
 * as a file path and shrunk to a 160x160 thumbnail, and any other name is passed to S.data, with
 * an empty name shown as "musicp". Any decode error also falls back to "musicp". RotateBitmap
 * keeps a counter across calls and cycles through three transforms.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CDownload extends ArrayAdapter<vDownload> {
	private String Font1 = "BHoma";
	private String Font2 = "BHoma";
	private List<vDownload> countries = new ArrayList<vDownload>();
	
	private int Size1 = 17;
	private int Size2 = 17;
	private int titleColor = 0;
	private int detailColor = 0;
	Context contexts;
	public CDownload(Context context, int textViewResourceId, List<vDownload> objects, String t1, String t2, int S1, int S2, int Color1, int Color2) {
		super(context, textViewResourceId, objects);
		this.countries = objects;
		this.Font1 = t1;
		this.Font2 = t2;
		this.Size1 = S1;
		this.Size2 = S2;
		this.titleColor = Color1;
		this.detailColor = Color2;
		this.contexts = context;
		
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public vDownload getItem(int index) {
		return this.countries.get(index);
	}

	public void deleteRow(int Row) {
		countries.remove(Row);
	}
	public void Clear()
	{
		countries.clear();
	}

	/**
	 * Updates the item's texts in place; unlike C.SetColor0, the Progress argument is not stored.
	 * Index goes into Text3, which getView shows on the second line.
	 */
	public void SetColor0(int Position, String Text1, int Progress, String Index, String Text2, String Downloaded) {
		vDownload yemen = countries.get(Position);
			yemen.Text1 = Text1;
			yemen.Text2 = Text2; 
			yemen.Text3=Index;
			yemen.Downloaded = Downloaded;
		countries.set(Position, yemen);
	}


	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		 try{
			 if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 row = inflater.inflate(R.layout.tdownload, parent, false);
			 }
			 vDownload Data = getItem(position);
			
			Text1 = (TextView) row.findViewById(R.id.TextDownload1);
			Text2 = (TextView) row.findViewById(R.id.TextDownload2);
			
			Progress = (ProgressBar) row.findViewById(R.id.ProgressDownload);
			image = (ImageView) row.findViewById(R.id.ImgFiles);
			Typeface tf1 = Typeface.createFromAsset(Text1.getContext().getAssets(), "font/" + Font1 + ".ttf");
			Typeface tf2 = Typeface.createFromAsset(Text2.getContext().getAssets(), "font/" + Font2 + ".ttf");
			Text1.setTypeface(tf1);
			Text1.setText(TextFixer.Tashih(Data.Text1));
			Text1.setTextSize(Size1);
			Text1.setTextColor(titleColor);
			
			
			Text2.setTypeface(tf2);
			// Text2 and Text3 are joined with a newline, so the detail view shows two lines.
			Text2.setText(TextFixer.Tashih(Data.Text2+"\n"+Data.Text3));
			Text2.setTextSize(Size2);
			Text2.setTextColor(detailColor);
			try
			{
				if(Data.Image!=null)
				{
					try
					{
					// Image holds raw encoded bytes, such as embedded album art, and is decoded in
					// full here.
					Bitmap b= BitmapFactory.decodeByteArray(Data.Image, 0, Data.Image.length);
				
					image.setImageBitmap(b);
					}catch (Exception u) {
						image.setImageDrawable(S.data("musicp"));
						}
				}
				else
				{
					// a "/" means ImageString is a file path rather than a drawable name
					if(Data.ImageString.indexOf("/", 0)>=0)
					{
						
						// Scaling to 160x160 keeps a large photo from being drawn at full size in
						// a list row.
						Bitmap originalImage = BitmapFactory.decodeFile(Data.ImageString);
						Bitmap thumbnail = ThumbnailUtils.extractThumbnail(originalImage, 160, 160);
						image.setImageBitmap(thumbnail);
					}
					else
					{
						// An empty name uses the "musicp" image, as does any failure in this
						// block.
						if(Data.ImageString.equals(""))
						{
							image.setImageDrawable(S.data("musicp"));
							BitmapFactory.decodeResource(contexts.getResources(), R.drawable.wave);
						}
						else if (Data.ImageString=="musicp")
						{
							image.setImageDrawable(S.data(Data.ImageString));
							BitmapFactory.decodeResource(contexts.getResources(), R.drawable.wave);
						}
						else if (Data.ImageString=="videom")
						{
							image.setImageDrawable(S.data(Data.ImageString));
						}
						else if (Data.ImageString=="clipm")
						{
							image.setImageDrawable(S.data(Data.ImageString));
						}
						else
						{
							image.setImageDrawable(S.data(Data.ImageString));	
						}
					}
				}
				}catch (Exception u) {
					image.setImageDrawable(S.data("musicp"));
				}
			 
		} catch (Exception tt) {
		}
		return row;
	}

	/**
	 * Starts at -1 so that the first call moves it to 0 and returns the bitmap unchanged.
	 */
	int rotateCount=-1;
	// Cycles through: unchanged, rotated and flipped vertically, rotated and flipped horizontally
    public Bitmap RotateBitmap(Bitmap source, float angle)
    {
    	// The counter cycles 0, 1, 2 and then resets to -1. So call one returns the source
    	// unchanged, call two rotates by angle and flips it vertically about the centre, and call
    	// three rotates and flips it horizontally, after which the cycle repeats.
    	rotateCount=rotateCount+1;
    	if(rotateCount!=0)
		{
			if(rotateCount==1)
			{
				  Matrix matrix = new Matrix();
				  matrix.postRotate(angle);
		      	  matrix.postScale(1f, -1f, source.getWidth()/2f, source.getHeight()/2f);
		      	  source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			}
			else if(rotateCount==2)
			{
				Matrix matrix = new Matrix();
				  matrix.postRotate(angle);
		      	  matrix.postScale(-1f, 1f, source.getWidth()/2f, source.getHeight()/2f);
		      	rotateCount=-1;
		      	  source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			}
		}
	    return source;
     }
	
	private TextView Text1;
	private TextView Text2;
	private ProgressBar Progress;
	private ImageView image;
}
