/*
 * Shows a dialog with a title, a message and a yes and a no button. Setters only store the title,
 * message, button texts, colors and listeners in fields. Those values reach the views once, in
 * onCreate, which inflates the layout, looks up the views, copies the stored values in and then
 * wires the buttons. Setters other than the listener ones must therefore run before the dialog is
 * first created. A click passes the dialog itself to the matching listener and does not dismiss
 * it.
 */
package com.tencent.mtt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import qb.weapp.R;

public class ModalDialog extends Dialog {
   /**
    * Text color for the yes button; if never set, the int field stays 0.
    */
   private int firstTextColor;
   private TextView messageView;
   private String messageText;
   private Button noButton;
   private String negativeText;
   private ModalDialogListener noListener;
   private String positiveText;
   private int secondTextColor;
   private Button yesButton;
   private ModalDialogListener yesListener;
   private String titleText;
   private TextView titleView;

   public ModalDialog(Context context) {
      super(context, R.style.ModalDialog);
   }

   /**
    * Listeners are read from the fields at click time, so a listener replaced after onCreate still
    * takes effect, and a null listener makes the click do nothing.
    */
   private void bindClickListeners() {
      this.yesButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (ModalDialog.this.yesListener != null) {
               ModalDialog.this.yesListener.onClick(ModalDialog.this);
            }

         }
      });
      this.noButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (ModalDialog.this.noListener != null) {
               ModalDialog.this.noListener.onClick(ModalDialog.this);
            }

         }
      });
   }

   private void findViews() {
      this.yesButton = (Button)this.findViewById(R.id.yes);
      this.noButton = (Button)this.findViewById(R.id.no);
      this.titleView = (TextView)this.findViewById(R.id.title);
      this.messageView = (TextView)this.findViewById(R.id.message);
   }

   /**
    * A null text leaves the layout's own text in place. Example: setTitle("") counts as empty
    * under TextUtils.isEmpty and hides the title view. Any non-empty title instead hides the no
    * button and gives the yes button the selector background, which leaves a single-button dialog.
    */
   private void populateViews() {
      if (this.messageText != null) {
         this.messageView.setText(this.messageText);
      }

      if (this.positiveText != null) {
         this.yesButton.setText(this.positiveText);
      }

      if (this.negativeText != null) {
         this.noButton.setText(this.negativeText);
      }

      // The yes button takes firstTextColor and the no button takes secondTextColor.
      this.yesButton.setTextColor(this.firstTextColor);
      this.noButton.setTextColor(this.secondTextColor);
      if (TextUtils.isEmpty(this.titleText)) {
         this.titleView.setVisibility(View.GONE);
      } else {
         this.titleView.setText(this.titleText);
         this.noButton.setVisibility(View.GONE);
         this.yesButton.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_modal_dialog_btn));
      }

   }

   public void setFirstTextColor(int color) {
      this.firstTextColor = color;
   }

   public void setMessage(String message) {
      this.messageText = message;
   }

   /**
    * A null text keeps any earlier text, but the listener is replaced on every call, so passing
    * null removes a previous listener.
    */
   public void setNegativeButton(String text, ModalDialogListener listener) {
      if (text != null) {
         this.negativeText = text;
      }

      this.noListener = listener;
   }

   /**
    * Same rule as the negative button: null text is ignored, but the listener is always
    * overwritten.
    */
   public void setPositiveButton(String text, ModalDialogListener listener) {
      if (text != null) {
         this.positiveText = text;
      }

      this.yesListener = listener;
   }

   public void setSecondTextColor(int color) {
      this.secondTextColor = color;
   }

   public void setTitle(String title) {
      this.titleText = title;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The content view must be set before findViews, because findViewById searches it; turning
      // off outside-touch cancel means only the buttons or other cancel paths close the dialog.
      this.setContentView(R.layout.modal_dialog);
      this.setCanceledOnTouchOutside(false);
      this.findViews();
      this.populateViews();
      this.bindClickListeners();
   }

   /**
    * Receives the dialog whose button was pressed, so the handler can dismiss or reuse it.
    */
   public interface ModalDialogListener {
      void onClick(ModalDialog dialog);
   }
}
