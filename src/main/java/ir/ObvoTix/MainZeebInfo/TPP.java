/*
 * Binds a list of ITemTextAndPicTPP posts to rows of the pprr layout, one getView call per visible
 * row. Each row shows the post text with inline emoticon images built by SimData, a poster name,
 * an optional badge with an accept mark, an optional post image, like and comment counts and a
 * user picture. Most of these parts are chosen by sentinel strings stored in the item fields. The
 * SetImage methods patch picture values into items by 1-based position, so a later redraw shows
 * them. The view fields hold whichever row was bound last and are reassigned on every getView
 * call.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class TPP extends ArrayAdapter<ITemTextAndPicTPP> {

    private TextView PostText;
    private TextView likeCountView;
    private TextView commandCountView;
    RoundedImageView LA;
    private RoundedImageView UserImage;
    private ImageView CommandIcon;
    private ImageView LikeIcon;
    private ImageView acceptIcon;
    private ImageView postImage;
    private TextView nameText;
    private String font = "";
    /**
     * The constructor replaces this list with the caller's own list, which ArrayAdapter also
     * keeps, so deleteRow and Clear change the caller's list and the adapter's contents together.
     */
    private List<ITemTextAndPicTPP> items = new ArrayList<ITemTextAndPicTPP>();
    private int textSize = 17;
    private int smileySize = 37;
    private int textColor = 0;
    private String likeColor = "";
    private Boolean center = true;
    private boolean showImage = true;
    /**
     * Read once per adapter from the ColorTopPost setting; getView parses it with Color.parseColor
     * as the background of rows whose item has Top set.
     */
    String Colors = S.dataStringFontSize("ColorTopPost");

    public TPP(Context context, int textViewResourceId, List<ITemTextAndPicTPP> objects, int size, String font, int textColor, Boolean center, int sizeSM) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.font = font;
        this.textSize = size;
        this.smileySize = sizeSM;
        this.textColor = textColor;
        this.center = center;
        // The like colour comes from the ColorLikeAndCommand setting rather than a parameter; if
        // Color.parseColor cannot read it in getView, the inner catch skips the count colours and
        // texts.
        this.likeColor = S.dataString("ColorLikeAndCommand");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ITemTextAndPicTPP getItem(int index) {
        return items.get(index);
    }

    public void deleteRow(int index) {
        items.remove(index);
    }

    public void Clear() {
        items.clear();
    }

    /**
     * Positions here are 1-based: index 1 updates the first item, and index 0 throws
     * IndexOutOfBoundsException. None of the three setters notifies the adapter, so the change
     * appears only when the list next redraws or notifyDataSetChanged is called.
     */
    public void SetImage(int index, String Address) {
        ITemTextAndPicTPP a = items.get(index - 1);
        a.AddressPic = Address;
        items.set(index - 1, a);
    }

    /**
     * Same 1-based rule as SetImage; User2 selects the badge branch in getView, with "1", "0",
     * "-1" or a file path.
     */
    public void SetImage2(int index, String Address) {
        ITemTextAndPicTPP a = items.get(index - 1);
        a.User2 = Address;
        items.set(index - 1, a);
    }

    /**
     * Same 1-based rule; AIMAGEP is the post image value that getView maps to hidden, a fixed
     * drawable or a decoded file.
     */
    public void SetImagePOST(int index, String Address) {
        ITemTextAndPicTPP a = items.get(index - 1);
        a.AIMAGEP = Address;
        items.set(index - 1, a);
    }

    public void SetText(int index, String Data) {
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so any view state that only one branch below
        // sets stays from the row's earlier item.
        View row = convertView;
        // Any exception in this block ends binding at that point and the row is returned
        // part-filled, for example when data.Color or a font asset cannot be read.
        try {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.pprr, parent, false);
            }

            // Clears a Top-post colour left on a recycled row; only Top rows set a background
            // again further down.
            row.setBackgroundColor(0x00000000);
            ITemTextAndPicTPP data = getItem(position);
            PostText = (TextView) row.findViewById(R.id.text1);
            UserImage = (RoundedImageView) row.findViewById(R.id.ImgUser1);
            acceptIcon = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
            PostText.setTextColor(Color.parseColor(data.Color));
            // The text becomes left-aligned only when center is off and TextFixer.IDSelect is not
            // 6; otherwise the layout's gravity stays.
            if (center == false && TextFixer.IDSelect != 6) {
                PostText.setGravity(Gravity.NO_GRAVITY);
            }
            LA = (RoundedImageView) row.findViewById(R.id.imageView2);

            // User2 "1" shows a badge chosen from Location: the first of Supervisor, Controller or
            // DataCenter found as a substring picks a background drawable, else the drawable from
            // S.data(data.YEARS) is shown. Any other value shows the accept mark, with "0" and
            // "-1" mapping to fixed drawables and anything else read as a file path.
            if (data.User2.compareTo("1") == 0) {

                acceptIcon.setVisibility(View.GONE);
                if (data.Location.indexOf("Supervisor", 0) >= 0) {
                    LA.setBackgroundResource(R.drawable.arshads);
                    LA.setImageDrawable(null);
                } else if (data.Location.indexOf("Controller", 0) >= 0) {
                    LA.setBackgroundResource(R.drawable.nazer);
                    LA.setImageDrawable(null);
                } else if (data.Location.indexOf("DataCenter", 0) >= 0) {
                    LA.setBackgroundResource(R.drawable.admin);
                    LA.setImageDrawable(null);
                } else {
                    LA.setBackgroundResource(0);
                    LA.setImageDrawable(S.data(data.YEARS));
                }

            } else {
                try {
                    LA.setBackgroundResource(0);
                    acceptIcon.setVisibility(View.VISIBLE);
                    acceptIcon.setImageDrawable(S.data("yes2"));
                    if (data.User2.compareTo("0") == 0) {
                        LA.setImageDrawable(S.data("noimage"));
                    } else {
                        if (data.User2.compareTo("-1") == 0) {
                            LA.setImageDrawable(S.data("nodownim"));

                        } else {
                            // decodeFile returns null rather than throwing for a missing or
                            // unreadable file, which leaves LA without an image; the catch below
                            // runs only when something else throws.
                            Bitmap bmp = BitmapFactory.decodeFile(data.User2);
                            LA.setImageBitmap(bmp);
                        }
                    }
                } catch (Exception ex1) {
                    // On failure the stored path is passed to DBS.Delete and the placeholder is
                    // shown instead.
                    DBS.Delete(data.User2);
                    LA.setImageDrawable(S.data("noimage"));
                }
            }

            nameText = (TextView) row.findViewById(R.id.TEXTNAME);
            // A TextView runs a marquee ellipsis only while selected.
            nameText.setSelected(true);
            // An empty Name hides the name line; with a Location, the shown text is Name, the
            // connecting word and Location joined by spaces.
            if (data.Name.equals("") == false) {
                nameText.setVisibility(View.VISIBLE);
                if (data.Location.equals("")) {
                    nameText.setText(SimData(TextFixer.Tashih(data.Name)));
                } else {
                    nameText.setText(SimData(TextFixer.Tashih(data.Name + " از " + data.Location)));
                }
            } else {
                nameText.setVisibility(View.GONE);
            }
            // The name always uses BHoma while the post text uses the per-item data.Font;
            // createFromAsset throws for a missing asset, which ends binding here through the
            // outer catch.
            Typeface tf1 = Typeface.createFromAsset(PostText.getContext().getAssets(), "font/BHoma.ttf");
            Typeface tf = Typeface.createFromAsset(PostText.getContext().getAssets(), "font/" + data.Font + ".ttf");
            PostText.setTypeface(tf);
            nameText.setTypeface(tf1);
            postImage = (ImageView) row.findViewById(R.id.imageQD);
            // AIMAGEP: empty hides the view, "imageno" and "noimage" show the imageno and loading
            // drawables, and anything else is decoded as a file path.
            if (data.AIMAGEP.equals("") == false) {
                postImage.setVisibility(View.VISIBLE);
                if (data.AIMAGEP.equals("imageno")) {
                    postImage.setImageResource(R.drawable.imageno);
                } else {
                    if (!data.AIMAGEP.equals("noimage")) {
                        Bitmap bmp = BitmapFactory.decodeFile(data.AIMAGEP);
                        postImage.setImageBitmap(bmp);
                    } else {
                        postImage.setImageResource(R.drawable.loading);
                    }
                }
            } else {
                postImage.setVisibility(View.GONE);
            }


            PostText.setText(SimData(TextFixer.Tashih(data.Text)), TextView.BufferType.SPANNABLE);
            // An empty Like hides all four count views by id; otherwise the icons and counts are
            // shown. The ImgLikeQuestion view is the one that gets the "command" drawable, and
            // ImgCommandQuestion gets "like".
            if (data.Like.compareTo("") != 0) {
                try {
                    likeCountView = (TextView) row.findViewById(R.id.txtLikeCount);
                    commandCountView = (TextView) row.findViewById(R.id.txtCommandCount);
                    CommandIcon = (ImageView) row.findViewById(R.id.ImgLikeQuestion);
                    LikeIcon = (ImageView) row.findViewById(R.id.ImgCommandQuestion);

                    try {
                        CommandIcon.setImageDrawable(S.data("command"));
                        LikeIcon.setImageDrawable(S.data("like"));
                    } catch (Exception ext) {
                    }
                    CommandIcon.setVisibility(View.VISIBLE);
                    LikeIcon.setVisibility(View.VISIBLE);

                    // Top posts get the ColorTopPost background; a colour string that cannot be
                    // parsed throws into the catch below and leaves the counts without their text.
                    if (data.Top == true) {

                        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
                        row.setBackgroundDrawable(cd);
                    }

                    likeCountView.setVisibility(View.VISIBLE);
                    commandCountView.setVisibility(View.VISIBLE);
                    likeCountView.setTextColor(Color.parseColor(likeColor));
                    commandCountView.setTextColor(Color.parseColor(likeColor));
                    likeCountView.setText(data.Like);
                    commandCountView.setText(data.Command);
                } catch (Exception ex) {
                }
            } else {
                row.findViewById(R.id.txtLikeCount).setVisibility(View.GONE);
                row.findViewById(R.id.txtCommandCount).setVisibility(View.GONE);
                row.findViewById(R.id.ImgLikeQuestion).setVisibility(View.GONE);
                row.findViewById(R.id.ImgCommandQuestion).setVisibility(View.GONE);
            }


            try {
                // AddressPic uses the same sentinels as User2: "0" and "-1" give placeholders, and
                // anything else is a file path whose failure also goes to DBS.Delete.
                if (data.AddressPic.compareTo("0") == 0) {
                    UserImage.setImageDrawable(S.data("noimage"));
                } else {
                    if (data.AddressPic.compareTo("-1") == 0) {
                        UserImage.setImageDrawable(S.data("nodownim"));
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(data.AddressPic);
                        UserImage.setImageBitmap(bmp);


                    }
                }
            } catch (Exception ex1) {
                DBS.Delete(data.AddressPic);
                UserImage.setImageDrawable(S.data("noimage"));
            }

            // Set last, so a row whose binding threw earlier keeps the text size from its previous
            // use or from the layout.
            PostText.setTextSize(textSize);
        } catch (Exception ex) {
        }
        return row;
    }

    /**
     * Turns -number- codes into inline images: the text is split on "-", and each part that parses
     * to 100..785 becomes a three-character TER placeholder covered by an ImageSpan of drawable
     * e<number>, smileySize pixels square. Other parts get their "-" back, except right after an
     * image, whose trailing dash is consumed. Example: "hi-120-there" becomes "hiTERthere" with
     * the image over TER, while "a-5-b" stays "a-5-b".
     */
    public SpannableStringBuilder SimData(String Text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int x = 0;
        try {
            String[] Parts = TextFixer.Tashih(Text).split("-");
            builder.append(Parts[0]);
            Boolean add = true;
            for (int i = 1; i < Parts.length; i++) {
                x = 0;
                try {
                    // A part that is not a number leaves x at 0, so it falls to the text branch
                    // like any out-of-range number.
                    x = Integer.parseInt(Parts[i]);
                } catch (Exception ex) {
                }

                if (x >= 100 && x <= 785) {
                    builder.append("TER");
                    Drawable d = getContext().getResources().getDrawable(S.DATANew("e" + String.valueOf(x)));
                    d.setBounds(0, 0, smileySize, smileySize);
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    // The span covers exactly the three placeholder characters just appended, so
                    // the image replaces TER on screen.
                    builder.setSpan(span, builder.length() - 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    add = false;
                } else {

                    if (add) {
                        builder.append("-" + Parts[i]);
                    } else {
                        builder.append(Parts[i]);
                        add = true;
                    }
                }
            }


        } catch (Exception ex) {
            // Any failure, such as a missing emoticon drawable, discards the partial output and
            // returns the input text as given, with no spans.
            builder.clear();
            builder.append(Text);

        }
        return builder;
    }

}
