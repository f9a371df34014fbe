/*
 * Dialog with a custom style that sets the dialog_question layout in onCreate and binds
 * ButterKnife fields, with the dialog serving as both the target and the view source.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.prinevia.trickyhelper.R;

public class QuestionDialog extends Dialog {

    private Context mContext;

    public QuestionDialog(Context context) {
        super(context, R.style.my_dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_question);
        ButterKnife.bind(this, this);

    }

}
