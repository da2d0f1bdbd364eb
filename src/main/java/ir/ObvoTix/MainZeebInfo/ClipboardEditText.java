/*
 * An EditText that shows a short toast reading Cut!, Copy! or Paste! whenever onTextCut,
 * onTextCopy or onTextPaste is called.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class ClipboardEditText extends EditText {
    /**
     * Kept from the constructor because each toast is built with this context.
     */
    private final Context context;

    public ClipboardEditText(Context context) {
        super(context);
        this.context = context;
    }

  

    public void onTextCut() {
        Toast.makeText(context, "Cut!", Toast.LENGTH_SHORT).show();
    }

    
    
    public void onTextCopy() {
        Toast.makeText(context, "Copy!", Toast.LENGTH_SHORT).show();
    }

    
    
    public void onTextPaste() {
        Toast.makeText(context, "Paste!", Toast.LENGTH_SHORT).show();
    }
}
