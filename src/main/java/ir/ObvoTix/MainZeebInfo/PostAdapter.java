/*
 * Binds ITemTextAndPic posts to rows inflated from R.layout.pppr. Each row shows an author line
 * built from the name and location, a time, a body text, plus and minus counts, an attachment
 * note, an avatar, an optional post image and a role icon chosen from keywords in the location. A
 * body whose text contains "+" is expected to end in a count line such as "+3    -2". SetPlas and
 * SetMuines rewrite that line in place, and getView splits it back out into the count views.
 * SimData turns numeric codes into inline emoticon images for the author, time and body texts.
 * When CommentActivity.TopPost is set, row 0 gets a highlighted background.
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
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends ArrayAdapter<ITemTextAndPic> {
	private RoundedImageView userImage;
	private ImageView IMAGE, IIMAGEP;
	private TextView Time, Name;
	ImageView roleIcon;
	private String Font = "BHoma";
	private int textColor = 0;
	private int SizeSim = 37;
	private boolean ShowImage = true;
	private List<ITemTextAndPic> countries = new ArrayList<ITemTextAndPic>();
	private TextView mainText, plasText, minesText, zamimehText;
	private int Size = 17;
	/**
	 * The color string is read once, when the adapter is created, so later changes to ColorTopPost
	 * do not affect rows of an existing adapter.
	 */
	String Colors = S.dataStringFontSize("ColorTopPost");
	public static Boolean ReadDataBig = true;
	private Boolean Center = true;

	public PostAdapter(Context context, int textViewResourceId,
			List<ITemTextAndPic> objects, String font, int size, int Color,
			Boolean center, int sizeSim) {
		super(context, textViewResourceId, objects);
		this.countries = objects;
		this.Font = font;
		this.Size = size;
		textColor = Color;
		SizeSim = sizeSim;
		Center = center;
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public ITemTextAndPic getItem(int index) {
		return this.countries.get(index);
	}

	/**
	 * The index here is one-based: index 1 updates element 0. An out-of-range index or any other
	 * failure is silently ignored.
	 */
	public void SetImage(int index, String Address) {
		try {
			ITemTextAndPic a = this.countries.get(index - 1);
			a.AddressPic = Address;
			this.countries.set(index - 1, a);
		} catch (Exception e) {
		}
	}

	/**
	 * This uses the same one-based indexing as SetImage, but sets the post image path AIMAGEP
	 * instead of the avatar path.
	 */
	public void SetImagePOST(int index, String Address) {
		try {
			ITemTextAndPic a = this.countries.get(index - 1);
			a.AIMAGEP = Address;
			this.countries.set(index - 1, a);
		} catch (Exception e) {
		}
	}

	public void deleteRow(int index) {
		this.countries.remove(index);
	}

	public void Clear() {
		this.countries.clear();
	}

	/**
	 * This increments the plus count in the item's last line, for example "+3    -2" becomes "+4
	 * -2". Removing "+" and splitting on single spaces gives the tokens "3", "", "", "", "-2", so
	 * token 0 is the count. The text after the first "-" is copied back unchanged. Every failure
	 * is swallowed without any report.
	 */
	public void SetPlas(int index) {
		try {
			ITemTextAndPic XX = this.countries.get(index);
			String[] Row = XX.Text.split("\n");
			XX.Text = String.valueOf(Integer.parseInt(Row[Row.length - 1]
					.replace("+", "").split(" ")[0]) + 1);
			String R = "";
			for (int i = 0; i != Row.length - 1; i++) {
				R += Row[i] + "\n";
			}
			R += "+" + XX.Text + "    -"
					+ Row[Row.length - 1].split("-")[1];
			XX.Text = R;
			this.countries.set(index, XX);
		} catch (Exception e) {
		}
	}

	/**
	 * This increments the minus count, for example "+3    -2" becomes "+3    -3". With "-"
	 * removed, token 4 of the space split is "2". The part of the line before "-" is kept and the
	 * new number is appended after a "-".
	 */
	public void SetMuines(int index) {
		try {
			ITemTextAndPic XX = this.countries.get(index);
			String[] Row = XX.Text.split("\n");
			XX.Text = String
					.valueOf(Integer.parseInt(Row[Row.length - 1].replace("-",
							"").split(" ")[4]) + 1);
			String R = "";
			for (int i = 0; i != Row.length - 1; i++) {
				R += Row[i] + "\n";
			}
			R += Row[Row.length - 1].split("-")[0] + "-" + XX.Text;
			XX.Text = R;
			this.countries.set(index, XX);
		} catch (Exception e) {
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.pppr, parent, false);
			}
			ITemTextAndPic Data = getItem(position);
			this.mainText = (TextView) row.findViewById(R.id.text1);
			this.plasText = (TextView) row.findViewById(R.id.textPlasQ);
			this.minesText = (TextView) row.findViewById(R.id.textMinesQ);
			this.zamimehText = (TextView) row.findViewById(R.id.textZamimehQ);
			this.roleIcon = (ImageView) row.findViewById(R.id.imageARSHAD);
			this.Time = (TextView) row.findViewById(R.id.TextTime);
			this.Name = (TextView) row.findViewById(R.id.TextName);
			this.Name.setSelected(true);
			this.Time.setSelected(true);
			// The author line joins the name and location around a fixed separator before emoticon
			// conversion, so codes in either part are rendered as images.
			this.Name.setText(SimData(TextFixer.Tashih(Data.Name + " \u0627\u0632 "
					+ Data.Location)));
			this.Time.setText(SimData(TextFixer.Tashih(Data.Time)));
			Typeface tf = Typeface.createFromAsset(
					mainText.getContext().getAssets(), "font/" + Font + ".ttf");
			Typeface tf2 = Typeface.createFromAsset(
					mainText.getContext().getAssets(), "font/" + Data.Font
							+ ".ttf");
			this.mainText.setTypeface(tf2);
			this.Name.setTypeface(tf);
			this.Time.setTypeface(tf);
			this.Name.setTextSize(Size);
			this.Time.setTextSize(Size);
			// The checks run in order and the first keyword found in Location wins. Only the
			// fallback clears the background and takes its image from S.data keyed by YEARS.
			if (Data.Location.indexOf("Supervisor", 0) >= 0) {
				this.roleIcon.setBackgroundResource(R.drawable.arshads);
				this.roleIcon.setImageDrawable(null);
			} else if (Data.Location.indexOf("Controller", 0) >= 0) {
				this.roleIcon.setBackgroundResource(R.drawable.nazer);
				this.roleIcon.setImageDrawable(null);
			} else if (Data.Location.indexOf("DataCenter", 0) >= 0) {
				this.roleIcon.setBackgroundResource(R.drawable.admin);
				this.roleIcon.setImageDrawable(null);
			} else {
				this.roleIcon.setBackgroundResource(0);
				this.roleIcon.setImageDrawable(S
						.data(Data.YEARS));
			}

			// Color.parseColor throws IllegalArgumentException on a malformed Data.Color, which
			// sends the row to the outer catch.
			this.mainText.setTextColor(Color.parseColor(Data.Color));

			this.userImage = (RoundedImageView) row
					.findViewById(R.id.ImgUser2);
			this.IMAGE = (ImageView) row.findViewById(R.id.ImgUser2);
			this.IIMAGEP = (ImageView) row.findViewById(R.id.ImAGE);
			// The values of AIMAGEP mean the following: an empty string hides the post image,
			// "imageno" shows the imageno drawable, "noimage" shows the loading drawable, and
			// anything else is decoded as a file path.
			if (!(Data.AIMAGEP.equals(""))) {
				this.IIMAGEP.setVisibility(View.VISIBLE);
				if (Data.AIMAGEP.equals("imageno"))
					this.IIMAGEP.setImageResource(R.drawable.imageno);
				else if (!Data.AIMAGEP.equals("noimage")) {
					Bitmap bmp = BitmapFactory.decodeFile(Data.AIMAGEP);
					this.IIMAGEP.setImageBitmap(bmp);
				} else {
					this.IIMAGEP.setImageResource(R.drawable.loading);
				}
			} else {
				this.IIMAGEP.setVisibility(View.GONE);
			}

			// Gravity is changed only in the non-centered case, so a centered row keeps whatever
			// gravity its layout gives it.
			if (!Center) {
				if (TextFixer.IDSelect != 6)
					this.mainText.setGravity(Gravity.NO_GRAVITY);
			}
			// Rows other than the top one get an explicit transparent background, so a recycled
			// view that last showed row 0 does not keep the highlight.
			if (position == 0 && CommentActivity.TopPost) {
				ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
				row.setBackgroundDrawable(cd);
			} else {
				ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
				row.setBackgroundDrawable(cd);
			}

			if (Data.Text.indexOf("+") >= 0) {
				try {

					// p holds the lines of the text, whose last entry is the count line, for
					// example "+3    -2". Space tokens 0 and 4 give "+3" and "-2". Down splits on
					// "`". With three or more parts, the middle part is dropped and a note is
					// shown, so "hi`x`\n+1    -0" shows as "hi\n". With exactly two parts, Down[2]
					// throws and the inner catch shows the raw text.
					String[] p = Data.Text.split("\n");

					String[] Down = Data.Text.split("`");
					this.plasText.setText(p[p.length - 1].split(" ")[0]);
					this.minesText.setText("    " + p[p.length - 1].split(" ")[4]);
					String TextShow;
					if (Down.length > 1) {
						zamimehText.setTypeface(tf2);
						this.zamimehText.setText(TextFixer
								.Tashih("\u0641\u0627\u06cc\u0644 \u0636\u0645\u06cc\u0645\u0647 \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f- \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f"));
						TextShow = Down[0] + Down[2];
					} else {
						this.zamimehText.setText("");
						TextShow = Down[0];
					}
					TextShow = TextShow.substring(0, TextShow.indexOf("+", TextShow.length()
							- p[p.length - 1].length() - 2));
					this.mainText.setText(SimData(TextFixer.Tashih(TextShow)),
							TextView.BufferType.SPANNABLE);
				} catch (Exception e) {
					this.mainText.setText(SimData(TextFixer.Tashih(Data.Text)),
							TextView.BufferType.SPANNABLE);
					this.plasText.setText("");
					this.minesText.setText("");
					this.zamimehText.setText("");
				}
			} else {
				this.mainText.setText(SimData(TextFixer.Tashih(Data.Text)),
						TextView.BufferType.SPANNABLE);
				this.plasText.setText("");
				this.minesText.setText("");
				this.zamimehText.setText("");
			}

			try {
				// The avatar path "0" shows noimage and "-1" shows nodownim. A path to a missing
				// file also shows noimage. Only a path to an existing file is decoded.
				if (Data.AddressPic.compareTo("0") == 0) {
					this.userImage.setImageDrawable(S
							.data("noimage"));
				} else if (Data.AddressPic.compareTo("-1") == 0) {
					this.userImage.setImageDrawable(S
							.data("nodownim"));
				} else {

					File I = new File(Data.AddressPic);
					if (I.exists()) {
						if (ShowImage) {
							Bitmap bmp = BitmapFactory
									.decodeFile(Data.AddressPic);
							this.userImage.setImageBitmap(bmp);
						}

					} else
						this.userImage
								.setImageDrawable(S
										.data("noimage"));
				}
			} catch (Exception e) {
				// When decoding throws, the path is passed to DBS.Delete and the noimage
				// placeholder is shown.
				DBS.Delete(Data.AddressPic);
				this.userImage.setImageDrawable(S.data("noimage"));
			}

			this.mainText.setTextSize(Size);
		} catch (Exception e) {
			// A failed inflation is rethrown; a row that fails to bind shows this item's own text
			// with the counts cleared, never another item's data.
			if (row == null)
				throw new RuntimeException(e);
			((TextView) row.findViewById(R.id.text1)).setText(getItem(position).Text);
			((TextView) row.findViewById(R.id.textPlasQ)).setText("");
			((TextView) row.findViewById(R.id.textMinesQ)).setText("");
			((TextView) row.findViewById(R.id.textZamimehQ)).setText("");
		}
		return row;
	}

	// Replaces "-NNN" codes (100..785) in the text with inline emoticon images.
	public android.text.SpannableStringBuilder SimData(String Text) {
		android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder();
		try {

			// The input is split on "-", and each piece after the first is parsed as a whole
			// integer. Pieces that fail to parse count as 0, which is not a code. A code piece
			// appends the three-character placeholder "TER", and an ImageSpan is laid over exactly
			// those characters.
			String[] Data = TextFixer.Tashih(Text).split("-");
			builder.append(Data[0]);
			Boolean Add = true;
			for (int i = 1; i < Data.length; i++) {
				int x = 0;
				try {
					x = Integer.parseInt(Data[i]);
				} catch (Exception e) {
				}
				if ((x >= 100 && x <= 785)) {
					builder.append("TER");
					Drawable d = getContext()
							.getResources()
							.getDrawable(
									S.DATANew("e"
											+ String.valueOf(x)));
					// The drawable is scaled to a square with side SizeSim, so the emoticon size
					// does not follow the text size.
					d.setBounds(0, 0, SizeSim, SizeSim);
					ImageSpan span = new ImageSpan(d,
							ImageSpan.ALIGN_BASELINE);
					builder.setSpan(span, builder.length() - 3,
							builder.length(),
							android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Add becomes false after an emoticon, so the next non-code piece is appended
					// without its leading "-". For example, "a-120-b" renders as "a", then the
					// image, then "b".
					Add = false;
				} else if (Add) {
					builder.append("-" + Data[i]);
				} else {
					builder.append(Data[i]);
					Add = true;
				}
			}

		} catch (Exception e) {
			// If any step fails, for example a missing drawable, the partial result is discarded
			// and the input is shown unchanged.
			builder.clear();
			builder.append(Text);
		}

		return builder;
	}

}
