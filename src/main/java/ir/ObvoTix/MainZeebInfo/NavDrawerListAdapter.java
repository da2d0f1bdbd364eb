/*
 * Binds the drawer's menu entries to rows of the drawer_list_item3down layout and picks one of
 * three row shapes per position. Position 0 is a profile header: an avatar loaded from
 * MM.PathAvatar or a packaged fallback drawable, with the name from MM.IDSeterName. Every other
 * position is a section title when its item's icon is 0, or else an icon entry whose counter badge
 * is read from static counters in MM, DownloadService and MainActivity through a fixed position
 * table. Menu text color is fetched once through S and cached in the static color field. Any
 * exception while binding is swallowed.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    /**
     * Used only to get the layout inflater when no recycled row is supplied.
     */
    private Context context;
    /**
     * Held by reference, so the row count and content follow whatever the caller's list holds when
     * the list view next asks for rows.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;

    /**
     * Cached menu text color shared by every instance of the adapter; an empty string means it is
     * not loaded yet, and the first non-header row bound fills it from S.dataStringFontSize.
     * Setting it back to an empty string forces a reload on the next bind.
     */
    public static String color = "";

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    /**
     * The count includes position 0, whose header content comes from MM rather than from its list
     * item, so the list needs an element there even though it is never read.
     */
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch sets visibility, and the enabled, clickable and focusable states, of every view
     * it uses, because a recycled convertView may still carry the state of another row shape; the
     * badge and the section text size are reset for the same reason.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try
        {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false, so the parent only supplies layout parameters and the
                // list view attaches the row itself.
                convertView = mInflater.inflate(R.layout.drawer_list_item3down, parent,false);
            }

            ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
            TextView Titles = (TextView) convertView.findViewById(R.id.Titles);
            TextView txtCount = (TextView) convertView.findViewById(R.id.counter);

            RoundedImageView REL=(RoundedImageView)convertView.findViewById(R.id.imageView3);
            TextView VitrinText=(TextView) convertView.findViewById(R.id.VitrinText);

            // The font is loaded from assets on every bind and is applied to the header, title,
            // section and counter texts.
            final Typeface tf = Typeface.createFromAsset(txtTitle.getContext().getAssets(), "font/SansHand.ttf");

            // The header hides the icon, title, section and counter views and is disabled,
            // non-clickable and non-focusable.
            if (position == 0) {
                REL.setVisibility(View.VISIBLE);
                // A missing avatar file falls back to the ic_launcher drawable from S; an existing
                // file that BitmapFactory cannot decode yields null, which clears the image.
                File file=new File(MM.PathAvatar);
                if(file.exists())
                {
                    Bitmap bmp=BitmapFactory.decodeFile(MM.PathAvatar);
                    REL.setImageBitmap(bmp);
                }
                else
                {
                    Drawable res=S.data("ic_launcher");
                    REL.setImageDrawable(res);
                }
                VitrinText.setVisibility(View.VISIBLE);
                VitrinText.setText(MM.IDSeterName);
                convertView.setEnabled(false);
                convertView.setClickable(false);
                convertView.setFocusable(false);
                Titles.setVisibility(View.GONE);
                txtCount.setVisibility(View.GONE);
                imgIcon.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                VitrinText.setTypeface(tf);
            } else {
                REL.setVisibility(View.GONE);
                VitrinText.setVisibility(View.GONE);
                // An icon id of 0 marks a section title, shown bold italic in the Titles view and
                // left enabled, clickable and focusable; icon rows get all three turned off.
                if (navDrawerItems.get(position).getIcon() == 0) {
                    imgIcon.setVisibility(View.GONE);
                    txtTitle.setVisibility(View.GONE);
                    Titles.setVisibility(View.VISIBLE);
                    Titles.setText(navDrawerItems.get(position).getTitle());
                    Titles.setTypeface(tf, Typeface.BOLD_ITALIC);
                    convertView.setEnabled(true);
                    convertView.setClickable(true);
                    convertView.setFocusable(true);
                } else {
                    imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
                    imgIcon.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.VISIBLE);
                    Titles.setVisibility(View.GONE);
                    txtTitle.setText(navDrawerItems.get(position).getTitle());
                    txtTitle.setTypeface(tf);
                    txtCount.setTypeface(tf);
                    convertView.setEnabled(false);
                    convertView.setClickable(false);
                    convertView.setFocusable(false);
                }

                // The color is read once and reused afterwards; Color.parseColor throws on an
                // unrecognised string, and the outer catch then leaves this row partly bound.
                if (color.equals("")) {
                    color = S.dataStringFontSize("ColorTextMenuMain");
                    txtTitle.setTextColor(Color.parseColor(color));
                    Titles.setTextColor(Color.parseColor(color));

                } else {
                    txtTitle.setTextColor(Color.parseColor(color));
                    Titles.setTextColor(Color.parseColor(color));
                }

                // Position 48 overrides the cached color with a fixed one and a larger size; every
                // other row resets to 16 so a recycled view does not keep 17.
                if (position == 48) {
                    Titles.setTextColor(Color.parseColor("#01FF00"));
                    Titles.setTextSize(17);
                } else
                    Titles.setTextSize(16);

                // displaying count
                // check whether it set visible or not
                txtCount.setVisibility(View.GONE);
                // The badge was hidden just above, so positions without a case, and recycled views
                // that showed a count before, end with none. Each case shows its counter only when
                // positive, mostly capped as text: MM.Group 730 shows "+500", 499 shows "499".
                switch (position) {
                    case 2:
                        if (MM.SumQ > 0) {
                            // Capped at 2500: MM.SumQ of 3000 shows "+2500".
                            txtCount.setText(MM.SumQ >= 2500 ? "+2500" : String.valueOf(MM.SumQ));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 4:
                        if (MM.Inbox > 0) {
                            // Inbox here, Friend at position 5 and DownloadService.CountD at
                            // position 8 are shown without a cap.
                            txtCount.setText(String.valueOf(MM.Inbox));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 5:
                        if (MM.Friend > 0) {
                            txtCount.setText(String.valueOf(MM.Friend));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 6:
                        if (MM.Group > 0) {
                            txtCount.setText(MM.Group >= 500 ? "+500" : String.valueOf(MM.Group));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 8:
                        if (DownloadService.CountD > 0) {
                            txtCount.setText(String.valueOf(DownloadService.CountD));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 9:
                        if (MM.App > 0) {
                            txtCount.setText(MM.App >= 500 ? "+500" : String.valueOf(MM.App));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 10:
                        if (MM.CFilm > 0) {
                            txtCount.setText(MM.CFilm >= 500 ? "+500" : String.valueOf(MM.CFilm));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 11:
                        if (MM.CClip > 0) {
                            txtCount.setText(MM.CClip >= 500 ? "+500" : String.valueOf(MM.CClip));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 12:
                        if (MM.CMusic > 0) {
                            txtCount.setText(MM.CMusic >= 500 ? "+500" : String.valueOf(MM.CMusic));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 14:
                        if (MM.CRing > 0) {
                            txtCount.setText(MM.CRing >= 500 ? "+500" : String.valueOf(MM.CRing));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 15:
                        // MainActivity.PishvazSelect values 0, 1 and 2 pick MM.P1, P2 and P3, and
                        // the badge shows for any non-zero value of the chosen one; any other
                        // selection hides it.
                        if (MainActivity.PishvazSelect == 0 && MM.P1 != 0) {
                            txtCount.setText(MM.P1 >= 500 ? "+500" : String.valueOf(MM.P1));
                            txtCount.setVisibility(View.VISIBLE);
                        } else if (MainActivity.PishvazSelect == 1 && MM.P2 != 0) {
                            txtCount.setText(MM.P2 >= 500 ? "+500" : String.valueOf(MM.P2));
                            txtCount.setVisibility(View.VISIBLE);
                        } else if (MainActivity.PishvazSelect == 2 && MM.P3 != 0) {
                            txtCount.setText(MM.P3 >= 500 ? "+500" : String.valueOf(MM.P3));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);

                        break;
                    case 16:
                        if (MM.PicArtist > 0) {
                            // This counter caps lower: 250 shows "+100".
                            txtCount.setText(MM.PicArtist >= 100 ? "+100" : String.valueOf(MM.PicArtist));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 17:
                        if (MM.LearnC > 0) {
                            txtCount.setText(MM.LearnC >= 500 ? "+500" : String.valueOf(MM.LearnC));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 18:
                        if (MM.PDF > 0) {
                            txtCount.setText(MM.PDF >= 500 ? "+500" : String.valueOf(MM.PDF));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 19:
                        // Three counters are summed before capping: 1000 + 400 + 200 = 1600 shows
                        // "+1500".
                        if (MM.CNews + MM.NewsSP + MM.CIT > 0) {
                            txtCount.setText(String.valueOf((MM.CNews + MM.NewsSP + MM.CIT) >= 1500 ? "+1500" : String.valueOf(MM.CNews + MM.NewsSP + MM.CIT)));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 23:
                        if (MM.Uplod > 0) {
                            txtCount.setText(MM.Uplod >= 500 ? "+500" : String.valueOf(MM.Uplod));
                            txtCount.setVisibility(View.VISIBLE);

                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 26:
                        if (MM.Roman > 0) {
                            txtCount.setText(MM.Roman >= 500 ? "+500" : String.valueOf(MM.Roman));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;

                    case 27:

                        if (MM.SUMSMS > 0) {
                            txtCount.setText(MM.SUMSMS>=2500 ? "+2500" : String.valueOf(MM.SUMSMS));
                            txtCount.setVisibility(View.VISIBLE);

                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 36:
                        if (MM.NEWSZ > 0) {
                            // Clamped to 5 with no plus sign: 8 shows "5", 3 shows "3".
                            txtCount.setText(MM.NEWSZ < 5 ? String.valueOf(MM.NEWSZ) : String.valueOf(5));
                            txtCount.setVisibility(View.VISIBLE);
                        } else
                            txtCount.setVisibility(View.GONE);
                        break;
                    case 41:
                        // Shown even when zero; integer division truncates bytes to whole
                        // mebibytes, so 5,767,168 shows "5 MB" and anything under 1,048,576 shows
                        // "0 MB".
                        txtCount.setText(String.valueOf((MM.CATCHSIZE / 1024 / 1024)) + " MB");
                        txtCount.setVisibility(View.VISIBLE);
                        break;

                }
            }
        }
        catch (Exception e)
        {
        }
        // After a swallowed exception this is the view as bound up to the point of failure.
        return convertView;
    }
}
