/*
 * Binds ITemTextAndPic posts into rows. A row shows the author's picture and name, a role or year
 * badge, an optional post image, an accept or reject mark, like and comment counts, and post text
 * that SimData turns into emoticon spans. Item fields hold both content and sentinel strings such
 * as "0", "-1", "imageno" or "noimage", which getView maps to placeholder drawables. SetImage and
 * SetImagePOST fill in picture paths later by one-based position, and nothing here notifies the
 * view.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TP extends ArrayAdapter<ITemTextAndPic> {
	private String Font="";
	private List<ITemTextAndPic> countries=new ArrayList<ITemTextAndPic>();
	private TextView Like,Command,textView;
	private ImageView commandIconView,likeIconView;
	private RoundedImageView userImageView;
	private TextView  Name;
	private ImageView IMAccept;
	private ImageView postImageView;
	private int Size=17,SizeSM=37;
	private int textColor=0;
	private String ColorLike="";
	private Boolean Center=true;
	private boolean ShowImage=true;
	/**
	 * Read once per adapter and parsed only when binding a Top post, as that row's highlight
	 * background.
	 */
	String Colors=S.dataStringFontSize("ColorTopPost");
	public TP(Context context, int textViewResourceId,
			List<ITemTextAndPic> objects,int size,String font,int color,Boolean Center,int sizeSM) {
		super(context, textViewResourceId, objects);
		countries=objects;
		Font=font;
		Size=size;
		SizeSM=sizeSM;
		textColor=color;
		this.Center=Center;
		ColorLike=S.dataString("ColorLikeAndCommand");
	}

	
	public int getCount() {
		return countries.size();
	}

	
	public ITemTextAndPic getItem(int index) {
		return countries.get(index);
	}
	public void deleteRow(int index){
		countries.remove(index);
	}
	public void Clear(){
		countries.clear();
	}
	/**
	 * The index is one-based: index 1 updates the first item, and index 0 throws an out-of-bounds
	 * exception.
	 */
	public void SetImage(int index,String Address){
		ITemTextAndPic item=countries.get((index-1));
		item.AddressPic=Address;
		countries.set((index-1),item);
	}
	public void SetImagePOST(int index,String Address){
		ITemTextAndPic item=countries.get((index-1));
		item.AIMAGEP=Address;
		countries.set((index-1),item);
	}
	public void SetText(int index,String Data){
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.ppr, parent, false);
			}
            // Reset first because rows are recycled, and a row last used for a Top post would
            // otherwise keep its highlight.
            row.setBackgroundColor(Color.TRANSPARENT);
			ITemTextAndPic Data = getItem(position);
			textView = (TextView) row.findViewById(R.id.text1);
			userImageView = (RoundedImageView) row.findViewById(R.id.ImgUser1);
			IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
			// Each item carries its own color string. A string that Color.parseColor rejects
			// throws, and the outer catch then skips the rest of this row's binding.
			textView.setTextColor(Color.parseColor(Data.Color));
			if (!Center && TextFixer.IDSelect!=6) {
				textView.setGravity(Gravity.NO_GRAVITY);
			}
			locationIconView = (ImageView) row.findViewById(R.id.imageView2);
			// Location is matched by substring in this order, so a value containing both
			// Supervisor and Controller gets the Supervisor badge. Anything else clears the
			// background and shows the drawable named by YEARS.
			if (Data.Location.indexOf("Supervisor",0)>=0) {
				locationIconView.setBackgroundResource(R.drawable.arshads);
				locationIconView.setImageDrawable(null);
			}else if (Data.Location.indexOf("Controller",0)>=0) {
				locationIconView.setBackgroundResource(R.drawable.nazer);
				locationIconView.setImageDrawable(null);
			}else if (Data.Location.indexOf("DataCenter",0)>=0) {
				locationIconView.setBackgroundResource(R.drawable.admin);
				locationIconView.setImageDrawable(null);
			}else{
				locationIconView.setBackgroundResource(0);
				locationIconView.setImageDrawable(S.data(Data.YEARS));
			}
			Name = (TextView) row.findViewById(R.id.TEXTNAME);
            Name.setSelected(true);
			// An empty name hides the label. Otherwise the location, when present, is joined after
			// the name before emoticon conversion.
			if (!Data.Name.equals("")) {
				Name.setVisibility(View.VISIBLE);
				if (Data.Location.equals("")) {
					Name.setText(SimData(TextFixer.Tashih(Data.Name)));
				}else{
					Name.setText(SimData(TextFixer.Tashih(Data.Name + " از " + Data.Location)));
				}
			}else{
				Name.setVisibility(View.GONE);
			}
			Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(),
					"font/" + Font + ".ttf");
			Name.setTypeface(tf);
			Typeface.createFromAsset(textView.getContext().getAssets(),
					"font/" + Data.Font + ".ttf");
			textView.setTypeface(tf);
			IMAccept.setVisibility(View.GONE);
			postImageView=(ImageView) row.findViewById(R.id.imageQD);
			// An empty AIMAGEP hides the post image. "imageno" and "noimage" pick fixed drawables,
			// and any other value is read as a file path.
			if (!Data.AIMAGEP.equals("")) {
				postImageView.setVisibility(View.VISIBLE);
				if (Data.AIMAGEP.equals("imageno")) {
					postImageView.setImageResource(R.drawable.imageno);
				}else if(!Data.AIMAGEP.equals("noimage")){
					Bitmap bmp = BitmapFactory.decodeFile(Data.AIMAGEP);
					postImageView.setImageBitmap(bmp);
				}else{
					postImageView.setImageResource(R.drawable.loading);
				}
			}else{
				postImageView.setVisibility(View.GONE);
			}
			// With no ImgAccept value the whole text is shown. Otherwise a marker line in the text
			// decides the mark: "@@" shows the yes icon, and "##" or "**" shows the no icon.
			// Without a marker, ImgAccept itself names the icon unless it is "C".
			if (Data.ImgAccept.compareTo("") != 0) {
				try {
					IMAccept.setVisibility(View.GONE);
					if (Data.Text.indexOf("\n@@", 0) >= 0) {
						IMAccept.setVisibility(View.VISIBLE);
						IMAccept.setImageDrawable(S.data("yes"));
						textView.setText(
								SimData(TextFixer.Tashih(Data.Text.replace("\n@@", ""))),
								TextView.BufferType.SPANNABLE);
					} else if (Data.Text.indexOf("\n##", 0) >= 0 || Data.Text.indexOf("\n**", 0) >= 0) {
						IMAccept.setVisibility(View.VISIBLE);
						IMAccept.setImageDrawable(S.data("no"));
						String[] SP = Data.Text.split("\n");
						// A three-line text made of two content lines and the marker line shows
						// both content lines; any other line count shows only the first line.
						if (SP.length == 3) {
							textView.setText(SimData(SP[0] + "\n" + (SP[1].replace("\n**", "")).replace("\n##", "")),
									TextView.BufferType.SPANNABLE);
						}else{
							textView.setText(SimData(SP[0]), TextView.BufferType.SPANNABLE);
						}
					}else{
						if (Data.ImgAccept.compareTo("C") != 0) {
							IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
							IMAccept.setImageDrawable(S.data(Data.ImgAccept));
							IMAccept.setVisibility(View.VISIBLE);
							String[] SP = Data.Text.split("\n");
							if (SP.length == 3) {
								textView.setText(SimData(TextFixer.Tashih(SP[0] + "\n" + SP[1])),
										TextView.BufferType.SPANNABLE);
							}else{
								textView.setText(SimData(TextFixer.Tashih(SP[0])),
										TextView.BufferType.SPANNABLE);
							}
						} else {
							textView.setText(SimData(TextFixer.Tashih(Data.Text)),
									TextView.BufferType.SPANNABLE);
						}
					}
				}catch (Exception error){}
			} else {
				textView.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);
			}
			if (Data.Like.compareTo("") != 0) {
				try {
					Like = (TextView) row.findViewById(R.id.txtLikeCount);
					Command = (TextView) row.findViewById(R.id.txtCommandCount);
					commandIconView = (ImageView) row.findViewById(R.id.ImgLikeQuestion);
					likeIconView = (ImageView) row.findViewById(R.id.ImgCommandQuestion);
					try {
						commandIconView.setImageDrawable(S.data("command"));
						likeIconView.setImageDrawable(S.data("like"));
					}catch (Exception error){}
					commandIconView.setVisibility(View.VISIBLE);
					likeIconView.setVisibility(View.VISIBLE);
					// Top posts get the ColorTopPost background only when a like count is present,
					// because this check sits inside the Like branch.
					if (Data.Top) {
						ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
						row.setBackgroundDrawable(cd);
					}
					Like.setVisibility(View.VISIBLE);
					Command.setVisibility(View.VISIBLE);
					Like.setTextColor(Color.parseColor(ColorLike));
					Command.setTextColor(Color.parseColor(ColorLike));
					Like.setText(Data.Like);
					Command.setText(Data.Command);
				}catch (Exception error){}
			} else {
				row.findViewById(R.id.txtLikeCount).setVisibility(View.GONE);
				row.findViewById(R.id.txtCommandCount).setVisibility(View.GONE);
				row.findViewById(R.id.ImgLikeQuestion).setVisibility(View.GONE);
				row.findViewById(R.id.ImgCommandQuestion).setVisibility(View.GONE);
			}
			try{
				// An AddressPic of "0" shows the no-image drawable and "-1" the not-downloaded
				// one. Any other value is decoded as a file path; if that throws, the path is
				// passed to DBS.Delete and the no-image drawable is shown.
				if (Data.AddressPic.compareTo("0")==0){
					userImageView.setImageDrawable(S.data("noimage"));
				}else if(Data.AddressPic.compareTo("-1")==0){
					userImageView.setImageDrawable(S.data("nodownim"));
				}else{
					Bitmap bmp = BitmapFactory.decodeFile(Data.AddressPic);
					userImageView.setImageBitmap(bmp);
				}
			}catch (Exception error){
				DBS.Delete(Data.AddressPic);
				userImageView.setImageDrawable(S.data("noimage"));
			}
			textView.setTextSize(Size);
		} catch (Exception error) {}
		return row;
	}
	ImageView locationIconView;
	// Replaces "-NNN" codes (100..785) in the text with inline emoticon images
	public SpannableStringBuilder SimData(String Text) {
		SpannableStringBuilder  builder=new SpannableStringBuilder();
		try {
			// Splitting on every dash means a code must stand alone between dashes or at the end.
			// "hi-120-abc" renders hi, an emoticon, then abc with its dash dropped, while "hi-120
			// ok" fails to parse and keeps its dash.
			String[] Data = TextFixer.Tashih(Text).split("-");
			builder.append(Data[0]);
			Boolean Add = true;
			for (int i = 1; i < Data.length; i++) {
				int x = 0;
				try {
					x = Integer.parseInt(Data[i]);
				}catch (Exception error){}
				if (x >= 100 && x <= 785) {
					// Three placeholder characters are appended and covered by the ImageSpan set
					// just below, which draws the emoticon as a SizeSM square on the text
					// baseline.
					builder.append("TER");
					Drawable d = getContext().getResources().getDrawable(S.DATANew("e" + String.valueOf(x)));
					d.setBounds(0, 0, SizeSM, SizeSM);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					builder.setSpan(span, (builder.length() - 3), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					Add = false;
				}else{
					// Pieces that are not codes get back the dash lost in the split, except right
					// after an emoticon. So "a-5-b" stays "a-5-b", because 5 is out of range.
					if (Add) {
						builder.append("-" + Data[i]);
					}else{
						builder.append(Data[i]);
						Add =true;
					}
				}
			}
		}catch (Exception error){
			// Any failure while building drops the partial spans and falls back to the raw text.
			builder.clear();
			builder.append(Text);
		}
		return builder;
	}
}
