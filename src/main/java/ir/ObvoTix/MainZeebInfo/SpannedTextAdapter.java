/*
 * Shows RecordText items in rows of R.layout.p, styled with the font, size, colour and gravity
 * fixed in the constructor. getView passes each record's Text through TextFixer.Tashih and
 * SimData, which replaces some dash-separated numbers with inline images, and sets the result as
 * spannable text. The list passed in is kept in countries and also given to ArrayAdapter. SetText,
 * deleteRow and Clear edit that list in place without calling notifyDataSetChanged.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpannedTextAdapter extends ArrayAdapter<RecordText> {

	private String Font="BHoma";
    private List<RecordText> countries = new ArrayList<RecordText>();

    private int Size=17;
    /**
     * Text colour as a colour int, passed to setTextColor.
     */
    private int Co=0;
    private TextView textView;
    /**
     * Width and height in pixels given to each inline image's bounds.
     */
    private int SizeSim=37;
    /**
     * When false, rows drop to Gravity.NO_GRAVITY unless TextFixer.IDSelect is 6; otherwise the
     * layout's gravity stays.
     */
    private Boolean Center=true;
    public SpannedTextAdapter(Context context, int textViewResourceId, List<RecordText> objects,int Size,String Font,int Color,Boolean CE,int sizeSim) {
        super(context, textViewResourceId, objects);
        this.countries = objects;
        this.Font=Font;
        this.Size=Size;
        Co=Color;
        SizeSim=sizeSim;
        Center=CE;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public RecordText getItem(int index) {
        return countries.get(index);
    }
    /**
     * Changes the Text of the record at index in place; set then stores the same object back at
     * that index.
     */
    public void SetText(int index,String Data){
    	RecordText get=countries.get(index);
  	  get.Text=Data;
  	  countries.set(index, get);
    }
    public  void deleteRow(int index){
  	  countries.remove(index);
    }
    public void Clear(){
    	countries.clear();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Any exception is swallowed and the row is returned as far as it was filled; if inflation
        // itself failed, null is returned.
        try{
        // A recycled row is reused, and only a null convertView inflates R.layout.p.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.p, parent, false);
        }
        RecordText record = (RecordText) getItem(position);
        textView = (TextView) row.findViewById(R.id.text1);
        if(!Center&&TextFixer.IDSelect!=6){
        textView.setGravity(Gravity.NO_GRAVITY);
        }
        // A new typeface is created from font/<Font>.ttf each time a row is drawn.
        Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(),"font/"+Font+".ttf");
        textView.setTypeface(tf);
        textView.setTextColor(Co);
        textView.setText(SimData(TextFixer.Tashih(record.Text)), TextView.BufferType.SPANNABLE); 
        textView.setTextSize(Size);
    }catch(Exception e){}
        return row;
    }
    // Replaces "-<number>" parts with numbers from 100 to 785 by the matching "e<number>" drawable
    public SpannableStringBuilder SimData(String Text){
    	SpannableStringBuilder b = new SpannableStringBuilder();       
        try{
        	// Example: "a-120-b-c" splits into a, 120, b and c, and yields a, an image, b and then
        	// -c. The piece right after an image loses its dash, and later pieces get it back.
        	String[] Sim=TextFixer.Tashih(Text).split("-");
        	b.append(Sim[0]);
        	Boolean Add=true;
        	for(int i=1;i<Sim.length;i++){
        		int number=0;
        		try{
        		 number = Integer.parseInt(Sim[i]);
        		 }catch(Exception e){}
        		// Only pieces that parse whole as integers from 100 to 785 become images; a piece
        		// such as "120x" fails to parse, stays 0 and is kept as text.
        		if (number >=100&&number<=785){
        		// Three placeholder characters are appended, and the ImageSpan then covers exactly
        		// those last 3 characters.
        		b.append("TER");
        		Drawable d =getContext().getResources().getDrawable(S.DATANew("e"+String.valueOf(number)));
                d.setBounds(0, 0, SizeSim, SizeSim);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                b.setSpan(span, b.length() - 3, b.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		Add=false;
        		}
        		else {
        			if(Add){
            		b.append("-"+Sim[i]);
        			}else{
        				
        			b.append(Sim[i]);
        			Add=true;
        			}
        		}
        		}
        }catch(Exception e){
        	// On any failure, such as a drawable lookup that throws, the partial result is
        	// discarded and the Text passed in is returned unchanged.
        	b.clear();
        	b.append(Text);
        }	  	
    	
    return b;
    }
}
