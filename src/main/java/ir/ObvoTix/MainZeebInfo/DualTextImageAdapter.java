/*
 * Binds DualTextItem entries to rows that show two styled text lines and an image, with a
 * different row layout from DualTextAdapter and with both texts passed through SimData. SimData
 * turns each dash-prefixed number from 100 to 785 into an inline image of square side SizeSim, so
 * a row's text can mix words and pictures. The backing list is the one passed to the constructor
 * and is shared by getCount, getItem, Clear and AddItem.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DualTextImageAdapter extends ArrayAdapter<DualTextItem> {
    
    private List<DualTextItem> countries = new ArrayList<DualTextItem>();
    private TextView TextName;
	private TextView TextSize;
	private ImageView image;
	
	private int Size1 = 17;
	private int Size2 = 17;
	private String Font1 = "";
	private String Font2 = "";
	private int Co1 = 0;
	private int Co2 = 0;
	private boolean ShowImage =true;
	private int SizeSim=37;
	
	public DualTextImageAdapter(Context context, int textViewResourceId, List<DualTextItem> objects,String Font1,String Font2,int Size1,int Size2,int Color1,int Color2,int sizeSim) {
		super(context, textViewResourceId, objects);
		countries = objects;
		this.Size1 = Size1;
		this.Size2 = Size2;
		Co1 = Color1;
		Co2 = Color2;
		this.Font1 = Font1;
		this.Font2 = Font2;
		// SizeSim becomes both the width and the height, in pixels, of every inline image's bounds
		// in SimData.
		SizeSim = sizeSim;
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public DualTextItem getItem(int index) {
		return this.countries.get(index);
	}
	public void SetImage(int index,String ImageAddress){
		this.countries.get(index).Image = ImageAddress;
	}
	public void Clear(){
		countries.clear();
	}
	public void AddItem(DualTextItem x){
		countries.add(x);
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View row = convertView;
    	try {
    		if (row == null) {
    			LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			row = inflater.inflate(R.layout.mm, parent, false);
    		}

    		DualTextItem Data = getItem(position);

    		TextName = (TextView)row.findViewById(R.id.TextNameApk);
    		TextSize = (TextView)row.findViewById(R.id.TextSize);
    		image = (ImageView)row.findViewById(R.id.ImgApk);
    		// Typefaces are created from assets on every getView call, using the path
    		// font/<name>.ttf.
    		Typeface tf1 = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/"+Font1+".ttf");
    		Typeface tf2 = Typeface.createFromAsset(TextSize.getContext().getAssets(), "font/"+Font2+".ttf");
    		TextName.setTypeface(tf1);
    		TextName.setTextSize(Size1);
    		TextName.setTextColor(Co1);
    		// The returned builder keeps its ImageSpans, so setText draws the inline images in
    		// place of the placeholder letters.
    		TextName.setText(SimData(TextFixer.Tashih(Data.TextName)));

    		TextSize.setTypeface(tf2);
    		TextSize.setTextSize(Size2);
    		TextSize.setTextColor(Co2);

    		TextSize.setText(SimData(TextFixer.Tashih(Data.TextSize)));
    		if (ShowImage){
    			image.setImageDrawable(S.data(Data.IDImageEM));
    		}
    	} catch (Exception e) {
    	}
    	return row;
    }
    // Replaces "-<code>" tokens in the range 100..785 with inline emoji images
    public SpannableStringBuilder SimData(String Text){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // Splitting on the dash leaves the text before the first dash as Data[0], which is
            // appended as is. Each later token is parsed whole, so 120 qualifies, but 120abc fails
            // parseInt, keeps x at 0 and is treated as plain text.
            String[] Data = TextFixer.Tashih(Text).split("-");
            builder.append(Data[0]);
            // Add records whether the previous token became an image: after an image the next
            // plain token is appended without its dash, otherwise the dash removed by split is put
            // back.
            Boolean Add = true;
            // Example: ab-120-cd-7 splits into ab, 120, cd and 7. ab is appended; 120 becomes an
            // image and clears Add; cd follows with no dash and sets Add again; 7 is out of range,
            // so -7 is appended, giving ab[image]cd-7.
            for (int i = 1;i < Data.length;i++){
                int x=0;
                	try{
                		x = Integer.parseInt(Data[i]);
                	}catch(Exception e){}
                    if (x >= 100 && x <= 785) {
                        // The three placeholder characters give the ImageSpan a range to cover,
                        // and the span is set on exactly the last three characters just appended.
                        builder.append("TER");
                        // The name passed on is e followed by the number, for example e120; any
                        // exception here goes to the outer catch.
                        Drawable d = getContext().getResources().getDrawable(S.DATANew("e"+String.valueOf(x)));
                        d.setBounds(0, 0, SizeSim, SizeSim);
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                        builder.setSpan(span, builder.length() - "TER".length(), builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Add = false;
                    } else {
                        if (Add) builder.append("-"+Data[i]);
                        else {
                            builder.append(Data[i]);
                            Add = true;
                        }
                    }

            }
        } catch (Exception e) {
            // On any failure the partial result is dropped and the raw input is returned, without
            // the Tashih step and without images.
            builder.clear();
            builder.append(Text);
        }
        return builder;
    }
}
