/*
 * Binds chat message records to list rows. Each row is inflated from one of two layouts chosen by
 * the record's Me flag. It is then filled with the date, a read-state icon, the sender name and
 * avatar, and then a picture, a file marker with text, or plain text. Message text goes through
 * SimData, which swaps hyphen-separated codes for inline images, and then through
 * addClickablePart, which turns each "Post-" token into a link that opens CommentActivity. Taps on
 * the message text, and on the file marker of Image rows, pass the row position to p18.runsss.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TNMM extends ArrayAdapter<RecordMenuMessage2> {
    /**
     * Width and height, in pixels, given to every inline image that SimData places.
     */
    private int SizeSh = 32;

    /**
     * This is the same list object the constructor hands to the superclass, and getCount and
     * getItem read it directly. deleteRow, Clear, SetText, SetImage and SetImage2 change it
     * without notifying, so callers must follow them with notifyDataSetChanged.
     */
    private List<RecordMenuMessage2> countries = new ArrayList<RecordMenuMessage2>();
    private TextView countUpdateView;
    private TextView textView;
    private TextView Name;
    private TextView Date;

    private String Font = "BHoma";
    private int Size = 17;
    private int textColor = 0;
    private int countColor = 0;
    /**
     * Read-state icon of the row being bound. It is reassigned on each getView, so it only ever
     * points into the latest row.
     */
    ImageView ImageReding;
    /**
     * When false, avatars show the nodownim drawable instead of the sender's picture file.
     */
    private boolean ShowImage = true;
    private ImageView image;
    /**
     * Receives runsss(position) when a row's text or file marker is tapped.
     */
    SmsChatActivity p18;

    public TNMM(Context context, int textViewResourceId, List<RecordMenuMessage2> objects, String font, int size, int Color,
                         int ColorCountU, int sizeSh, boolean EnableImage,SmsChatActivity x) {
        super(context, textViewResourceId, objects);
        countries = objects;
        Size = size;
        SizeSh=sizeSh;
        Font = font;
        textColor = Color;
        countColor = ColorCountU;
        ShowImage = EnableImage;
        p18 =x;
    }


    /**
     * Replaces the contents in place instead of swapping the reference, so the superclass keeps
     * seeing the same list object. notifyDataSetChanged then redraws.
     */
    public void updateReceiptsList(List<RecordMenuMessage2> newlist) {
        countries.clear();
        countries.addAll(newlist);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public RecordMenuMessage2 getItem(int index) {
        return this.countries.get(index);
    }


    public void deleteRow(int index) {
        this.countries.remove(index);
    }

    public void Clear() {
        this.countries.clear();
    }

    public void SetText(int index, RecordMenuMessage2 Data) {
        this.countries.set(index, Data);
    }

    /**
     * index counts from the end of the list: with 10 items, index 0 edits item 9. Every '0' in
     * Dataa becomes ImageName. For example, "img~0" with "/a.jpg" becomes "img~/a.jpg", which
     * getView then decodes as the picture path.
     */
    public void SetImage(int index, String ImageName) {
        RecordMenuMessage2 Data = this.countries.get(getCount() - 1 - index);
        Data.Dataa = Data.Dataa.replace("0", ImageName);
        this.countries.set(getCount() - 1 - index, Data);
    }

    /**
     * Uses the same reverse indexing as SetImage, but stores ImageName as the avatar file path
     * that getView decodes.
     */
    public void SetImage2(int index, String ImageName) {
        RecordMenuMessage2 Data = this.countries.get(getCount() - 1 - index);
        Data.AddressImage = ImageName;
        this.countries.set(getCount() - 1 - index, Data);
    }

    /**
     * Inflates a fresh row for every position and ignores convertView, so a row never carries the
     * layout of the other side. Any exception is dropped, and the row is returned as far as it was
     * filled, or as convertView if inflation itself failed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            RecordMenuMessage2 Data = getItem(position);
            // Me true selects lef and false selects rig. The same flag later sets left or right
            // text gravity for file messages.
            if (Data.Me == true) {
                row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.lef, parent, false);
            } else {
                row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.rig, parent, false);
            }

            textView = (TextView) row.findViewById(R.id.imgText);
            Date = (TextView) row.findViewById(R.id.DateText);

            textView.setMovementMethod(LinkMovementMethod.getInstance());

            ImageReding = (ImageView) row.findViewById(R.id.imageReading);

            // The font is loaded from assets on every call. The same Typeface is applied to the
            // message text and to the sender name.
            Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + Font + ".ttf");

            Date.setText(Data.Date);
            Date.setVisibility(View.VISIBLE);

            textView.setTypeface(tf1);

            textView.setTextColor(textColor);

            textView.setTextSize(Size);

            // The id is set to the position so the click listener can recover the tapped row from
            // v.getId().
            textView.setId(position);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p18.runsss(v.getId());
                }
            });


            // Replaces the textColor set above. Data.Color must be a string that Color.parseColor
            // accepts, or the exception ends binding for this row.
            textView.setTextColor(android.graphics.Color.parseColor(Data.Color));
            // Reading values "0", "1" and "2" pick the read-state icon. Only "0" differs by side.
            // Any other value leaves the icon that the freshly inflated layout already has.
            if (Data.Reading.compareTo("0") == 0) {
                if (Data.Me == true) {
                    ImageView imageReding = (ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.newdata);
                } else {
                    ImageReding = (ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.no);
                }
            } else if (Data.Reading.compareTo("1") == 0) {
                if (Data.Me == true) {
                    ImageView imageReding = (ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.yes);
                } else {
                    ImageReding = (ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.yes);
                }
            } else if (Data.Reading.compareTo("2") == 0) {
                if (Data.Me == true) {
                    ImageView imageReding = (ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.yes2);
                } else {
                    ImageReding = (ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.yes2);
                }
            }
            image = (ImageView) row.findViewById(R.id.imageUsers);
            // Image rows hide the read-state icon. A row whose Reading is "0" plays a slide-in
            // animation for its side and is then stored back as "1", so the animation runs only on
            // the first bind.
            if (Data.Image == true) {
                ImageReding.setVisibility(View.GONE);
                if (Data.Reading.equals("0")) {
                    if (Data.Me == true) {
                        row.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.left_to_right));
                    } else {
                        row.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left));
                    }
                    Data.Reading = "1";
                    countries.set(position, Data);
                }
                // Rows with Image set get the name, avatar and body whatever Me is.
                {
                    Name = (TextView) row.findViewById(R.id.NameUser);
                    Name.setVisibility(View.VISIBLE);
                    Name.setTextSize(Size);

                    image.setVisibility(View.VISIBLE);

                    // A name containing "-SJTXR-" is drawn red. Both branches set the same
                    // spannable text from SimData.
                    if (Data.Name.indexOf("-SJTXR-") >= 0) {
                        Name.setText(SimData(Data.Name), TextView.BufferType.SPANNABLE);
                        Name.setTextColor(Color.RED);
                    } else {
                        Name.setText(SimData(Data.Name), TextView.BufferType.SPANNABLE);
                    }

                    Name.setTypeface(tf1);
                    // If decoding the avatar throws, AddressImage is passed to DBS.Delete and the
                    // noimage drawable is shown instead.
                    try {
                        if (ShowImage == true) {
                            image.setVisibility(View.VISIBLE);
                            if (Data.AddressImage != null) {
                                Bitmap bmp = BitmapFactory.decodeFile(Data.AddressImage);
                                image.setImageBitmap(bmp);
                            } else {
                                image.setImageDrawable(S.data("noimage"));
                            }
                        } else {
                            image.setImageDrawable(S.data("nodownim"));
                        }

                    } catch (Exception e) {
                        DBS.Delete(Data.AddressImage);
                        image.setImageDrawable(S.data("noimage"));
                    }


                    // Dataa is checked for "img" before "imf", so a value containing both is shown
                    // as a picture. The path is the part after the first "~", and "0" there keeps
                    // the layout's default image. Dataa needs at least one "~", or EX[1] throws
                    // and binding stops.
                    if (Data.Dataa.indexOf("img", 0) >= 0) {
                        ImageView I = (ImageView) row.findViewById(R.id.imageDownload);
                        I.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        String[] EX = Data.Dataa.split("~");
                        if (!EX[1].equals("0")) {
                            Bitmap bmp = BitmapFactory.decodeFile(EX[1]);
                            I.setImageBitmap(bmp);
                        }

                    } else if (Data.Dataa.indexOf("imf", 0) >= 0) {
                        // The file marker gets the row position as its id, so tapping it also
                        // reaches p18.runsss with that position.
                        ImageView I = (ImageView) row.findViewById(R.id.imageDownload2);
                        I.setId(position);
                        I.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                p18.runsss(v.getId());
                            }
                        });
                        I.setVisibility(View.VISIBLE);
                        if (Data.Me == true) {
                            textView.setGravity(Gravity.LEFT);
                            textView.setText(addClickablePart2(Data.Text));
                        } else {
                            textView.setGravity(Gravity.RIGHT);
                            // Messages from the other side are right aligned and get two newlines
                            // before the text.
                            textView.setText(addClickablePart2(Data.Text).insert(0, "\n\n"));
                        }

                        String[] EX = Data.Dataa.split("~");
                        if (!EX[1].equals("0")) {
                            Bitmap bmp = BitmapFactory.decodeFile(EX[1]);
                            I.setImageBitmap(bmp);
                        }
                    } else {
                        // Plain text goes through SimData first. The Post- links are then added
                        // over its result, and the image spans are kept.
                        textView.setText(addClickablePart(SimData(Data.Text), row), TextView.BufferType.SPANNABLE);
                    }

                }
            } else {

                // Rows without Image get the same picture and file branches. Here, though, the
                // file marker has no click listener and plain text is padded with a newline on
                // each side.
                if (Data.Dataa.indexOf("img", 0) >= 0) {
                    ImageView I = (ImageView) row.findViewById(R.id.imageDownload);
                    I.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    String[] EX = Data.Dataa.split("~");
                    if (!EX[1].equals("0")) {
                        Bitmap bmp = BitmapFactory.decodeFile(EX[1]);
                        I.setImageBitmap(bmp);
                    }

                } else if (Data.Dataa.indexOf("imf", 0) >= 0) {
                    ImageView I = (ImageView) row.findViewById(R.id.imageDownload2);
                    I.setVisibility(View.VISIBLE);
                    if (Data.Me == true) {
                        textView.setGravity(Gravity.LEFT);
                        textView.setText(addClickablePart2(Data.Text));
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                        textView.setText(addClickablePart2(Data.Text).insert(0, "\n\n"));
                    }
                    String[] EX = Data.Dataa.split("~");
                    if (!EX[1].equals("0")) {
                        Bitmap bmp = BitmapFactory.decodeFile(EX[1]);
                        I.setImageBitmap(bmp);
                    }
                } else {
                    textView.setText(addClickablePart(SimData("\n" + Data.Text+"\n"), row), TextView.BufferType.SPANNABLE);
                }

                // The avatar is set here without the inner try, so a decoding exception goes to
                // the outer catch instead of calling DBS.Delete.
                if (ShowImage == true) {
                    image.setVisibility(View.VISIBLE);
                    if (Data.AddressImage != null) {
                        Bitmap bmp = BitmapFactory.decodeFile(Data.AddressImage);
                        image.setImageBitmap(bmp);
                    } else {
                        image.setImageDrawable(S.data("noimage"));
                    }
                } else {
                    image.setImageDrawable(S.data("nodownim"));
                }

            }

        } catch (Exception e) {
        }

        return row;
    }

    /**
     * Every "Post-" token becomes a link. A token ends at the nearer of the next space and the
     * next newline, else at the end of the text. For example, "see Post-42 now" gives idx1=4 and a
     * space at 11, so the span is [4,11) = "Post-42".
     */
    private SpannableStringBuilder addClickablePart(SpannableStringBuilder strs, View v) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(strs);
        String str = strs+"";
        int idx1 = str.indexOf("Post-");
        int idx2;
        while (idx1 != -1) {
            // idx2 and idx3 hold the delimiter position plus one, so 0 means not found. When
            // neither a space nor a newline follows, idx2 becomes length + 1, so the span end idx2
            // - 1 equals the text length.
            idx2 = str.indexOf(" ", idx1) + 1;
            int idx3 = str.indexOf("\n", idx1) + 1;
            if (idx3 != 0 && idx3 < idx2) idx2 = idx3;
            if (idx2 == 0) {
                idx2 = str.indexOf("\n", idx1) + 1;
                if (idx2 == 0) {
                    idx2 = str.length() + 1;
                }
            }

            final String clickString = str.substring(idx1, idx2 - 1);
            ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The intent is built with ServerClient.css but started from the
                                // row's context. CodeList gets an "a" before the number, so
                                // "Post-42" yields "a42". All the static fields are assigned
                                // before startActivity.
                                Intent I = new Intent(ServerClient.css, CommentActivity.class);

                                CommentActivity.CodeList = "a" + clickString.replace("Post-", "").trim();
                                CodeScreen.CodeShow = 1;
                                CommentActivity.TopPost = true;
                                CommentActivity.Title = "دعوت نامه";
                                v.getContext().startActivity(I);
                            }
                        }
                    , idx1, idx2 - 1, 0);
            // The next search starts just past the delimiter, so spans never overlap.
            idx1 = str.indexOf("Post-", idx2);
        }

        return ssb;
    }

    /**
     * Uses the same token scan as addClickablePart on a plain string, but CodeList gets the bare
     * number ("Post-42" gives "42") and the adapter's context builds and starts the intent. For
     * example, "Post-7\nx" has no space, so idx2 comes from the newline at 6 and the span is
     * [0,6).
     */
    private SpannableStringBuilder addClickablePart2(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int idx1 = str.indexOf("Post-");
        int idx2;
        while (idx1 != -1) {
            idx2 = str.indexOf(" ", idx1) + 1;
            int idx3 = str.indexOf("\n", idx1) + 1;
            if (idx3 != 0 && idx3 < idx2) idx2 = idx3;
            if (idx2 == 0) {
                idx2 = str.indexOf("\n", idx1) + 1;
                if (idx2 == 0) {
                    idx2 = str.length() + 1;
                }
            }

            final String clickString = str.substring(idx1, idx2 - 1);
            ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent I = new Intent(getContext(), CommentActivity.class);

                                CommentActivity.CodeList = clickString.replace("Post-", "").trim();
                                CodeScreen.CodeShow = 1;
                                CommentActivity.TopPost = true;
                                CommentActivity.Title = "دعوت نامه";
                                getContext().startActivity(I);
                            }

                        }
                    , idx1, idx2 - 1, 0);
            idx1 = str.indexOf("Post-", idx2);
        }
        return ssb;
    }


    // Splits the text on '-' and replaces known codes with inline drawable images
    public SpannableStringBuilder SimData(String Text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {

            // Tokens come from the TextFixer.Tashih output, while GS and the empty-array fallback
            // use the raw Text. The array is empty only when the fixed text is nothing but
            // hyphens, such as "--".
            String[] Data = TextFixer.Tashih(Text).split("-");
            if (Data.length == 0) {
                builder = builder.append(Text);
            } else {
                // Add turns true once a plain token is written, and the next plain token then gets
                // its hyphen back. An image resets it, so "hi-120-there" becomes "hi", an image,
                // then "there" with no hyphens, while "a-b" stays "a-b".
                Boolean Add = false;
                String GS = Text.replace("SJTXR", "");
                // GG is true when Text, with SJTXR removed, has no letters whose case changes. It
                // decides which of two drawable names the SJTXR token uses.
                boolean GG = GS.toLowerCase().equals(GS.toUpperCase());

                for (int i = 0; i < Data.length; i++) {
                    if (Data[i].compareTo("SJTXR") == 0)
                    {

                        // Each image is an ImageSpan over the three placeholder characters "TER",
                        // sized SizeSh by SizeSh and aligned to the text baseline.
                        builder.append("TER");
                        Drawable d = getContext().getResources().getDrawable(S.DATANew(GG == true ? "arshad" : "nazerc"));
                        d.setBounds(0, 0, SizeSh, SizeSh);
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                        builder.setSpan(
                                span,
                                builder.length() - 3,
                                builder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Add = false;
                    } else if (Data[i].compareTo("SXTXV") == 0)
                    {
                        builder.append("TER");
                        Drawable d = getContext().getResources().getDrawable(S.DATANew("tmape"));
                        d.setBounds(0, 0, SizeSh, SizeSh);
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                        builder.setSpan(
                                span,
                                builder.length() - 3,
                                builder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Add = false;
                    } else {
                        // A token that is not an integer keeps x at 0 and falls through to plain
                        // text. Only 100 to 785 become images named "e" plus the number, so "0120"
                        // also maps to e120.
                        int x = 0;


                        try {
                            x = Integer.parseInt(Data[i]);
                        } catch (Exception e) {
                        }

                        if (x >= 100 && x <= 785) {
                            builder.append("TER");
                            Drawable d = getContext().getResources().getDrawable(S.DATANew("e" + String.valueOf(x)));
                            d.setBounds(0, 0, SizeSh, SizeSh);
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                            builder.setSpan(
                                    span,
                                    builder.length() - 3,
                                    builder.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Add = false;
                        } else {
                            if (Add == true) {
                                builder.append("-" + Data[i]);
                            } else {
                                builder.append(Data[i]);
                                Add = true;
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // On failure, only the raw Text is shown.
            builder = new SpannableStringBuilder(Text);
        }

        return builder;
    }


}
