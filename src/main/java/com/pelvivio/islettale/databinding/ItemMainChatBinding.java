/*
 * Gives typed access to the item_main_chat layout, a RelativeLayout root with 36 required
 * descendants. These include ai and user bubble groups of four corner images each, paired plain
 * and Ai-suffixed transfer views, voice and play-tip views, a role avatar in a CardView, and text
 * views for content, details and markdown. Either inflate overload builds the tree and passes it
 * to bind, which finds all 36 in a fixed order and hands them to the private constructor. Because
 * bind requires every one, the layout must contain both bubble groups and both transfer sets for a
 * binding to exist.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemMainChatBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   /**
    * Field names camel-case snake_case ids: addIdentity comes from add_identity, and tvContent,
    * tvDetails and youLayout come from tv_content, tv_details and you_layout. Search the layout
    * XML by the underscored form.
    */
   @NonNull
   public final LinearLayout addIdentity;

   /**
    * The corner images come in two groups of four, aiBubble and userBubble, each alongside a
    * FrameLayout named aiBubbleLayout or userBubbleLayout. All eight corners are found from the
    * root independently, not through their group's layout.
    */
   @NonNull
   public final ImageView aiBubbleBottomLeft;

   @NonNull
   public final ImageView aiBubbleBottomRight;

   @NonNull
   public final FrameLayout aiBubbleLayout;

   @NonNull
   public final ImageView aiBubbleTopLeft;

   @NonNull
   public final ImageView aiBubbleTopRight;

   @NonNull
   public final ImageView chatPicture;

   @NonNull
   public final LinearLayout details;

   /**
    * llPlayVoice is a LinearLayout distinct from playVoice, an ImageView, and from playTipLayout;
    * each is bound from the root separately.
    */
   @NonNull
   public final LinearLayout llPlayVoice;

   /**
    * The only ProgressBar among the fields. Its declared type must match the widget class in the
    * XML, as must every other field's.
    */
   @NonNull
   public final ProgressBar loading;

   @NonNull
   public final TextView markdownText;

   /**
    * mine and mineContentRow are both LinearLayouts, so the compiler cannot catch them being
    * swapped in the constructor call.
    */
   @NonNull
   public final LinearLayout mine;

   @NonNull
   public final LinearLayout mineContentRow;

   @NonNull
   public final FrameLayout mineTransfer;

   @NonNull
   public final TextView playTip;

   @NonNull
   public final LinearLayout playTipLayout;

   @NonNull
   public final ImageView playVoice;

   @NonNull
   public final ImageView roleHeadImg;

   /**
    * Declared as the androidx CardView, so the layout must use that class or a subclass.
    * roleHeadImg is looked up separately from the root even if it sits inside this card.
    */
   @NonNull
   public final CardView roleHeadImgCard;

   /**
    * Transfer views pair up by suffix: amount, icon, remark and status each exist plain and with
    * Ai. mineTransfer and youTransfer are the two FrameLayouts with transfer in their names.
    */
   @NonNull
   public final TextView transferAmount;

   @NonNull
   public final TextView transferAmountAi;

   @NonNull
   public final ImageView transferIcon;

   @NonNull
   public final ImageView transferIconAi;

   @NonNull
   public final TextView transferRemark;

   @NonNull
   public final TextView transferRemarkAi;

   @NonNull
   public final TextView transferStatus;

   @NonNull
   public final TextView transferStatusAi;

   @NonNull
   public final TextView tvContent;

   @NonNull
   public final TextView tvDetails;

   @NonNull
   public final ImageView userBubbleBottomLeft;

   @NonNull
   public final ImageView userBubbleBottomRight;

   @NonNull
   public final FrameLayout userBubbleLayout;

   @NonNull
   public final ImageView userBubbleTopLeft;

   @NonNull
   public final ImageView userBubbleTopRight;

   /**
    * youLayout is the only field typed RelativeLayout, matching the root's type; youTransfer below
    * is a FrameLayout.
    */
   @NonNull
   public final RelativeLayout youLayout;

   @NonNull
   public final FrameLayout youTransfer;

   /**
    * Private, so instances come only from bind, which has already null-checked every argument.
    * Many parameters share a type, so a swapped pair in this list or in the call at the end of
    * bind still compiles and wires a field to the wrong view. Keep both in field order.
    */
   private ItemMainChatBinding(@NonNull RelativeLayout rootView,
       @NonNull LinearLayout addIdentity, @NonNull ImageView aiBubbleBottomLeft,
       @NonNull ImageView aiBubbleBottomRight, @NonNull FrameLayout aiBubbleLayout,
       @NonNull ImageView aiBubbleTopLeft, @NonNull ImageView aiBubbleTopRight,
       @NonNull ImageView chatPicture, @NonNull LinearLayout details,
       @NonNull LinearLayout llPlayVoice, @NonNull ProgressBar loading,
       @NonNull TextView markdownText, @NonNull LinearLayout mine,
       @NonNull LinearLayout mineContentRow, @NonNull FrameLayout mineTransfer,
       @NonNull TextView playTip, @NonNull LinearLayout playTipLayout,
       @NonNull ImageView playVoice, @NonNull ImageView roleHeadImg,
       @NonNull CardView roleHeadImgCard, @NonNull TextView transferAmount,
       @NonNull TextView transferAmountAi, @NonNull ImageView transferIcon,
       @NonNull ImageView transferIconAi, @NonNull TextView transferRemark,
       @NonNull TextView transferRemarkAi, @NonNull TextView transferStatus,
       @NonNull TextView transferStatusAi, @NonNull TextView tvContent,
       @NonNull TextView tvDetails, @NonNull ImageView userBubbleBottomLeft,
       @NonNull ImageView userBubbleBottomRight, @NonNull FrameLayout userBubbleLayout,
       @NonNull ImageView userBubbleTopLeft, @NonNull ImageView userBubbleTopRight,
       @NonNull RelativeLayout youLayout, @NonNull FrameLayout youTransfer) {
      this.rootView = rootView;
      this.addIdentity = addIdentity;
      this.aiBubbleBottomLeft = aiBubbleBottomLeft;
      this.aiBubbleBottomRight = aiBubbleBottomRight;
      this.aiBubbleLayout = aiBubbleLayout;
      this.aiBubbleTopLeft = aiBubbleTopLeft;
      this.aiBubbleTopRight = aiBubbleTopRight;
      this.chatPicture = chatPicture;
      this.details = details;
      this.llPlayVoice = llPlayVoice;
      this.loading = loading;
      this.markdownText = markdownText;
      this.mine = mine;
      this.mineContentRow = mineContentRow;
      this.mineTransfer = mineTransfer;
      this.playTip = playTip;
      this.playTipLayout = playTipLayout;
      this.playVoice = playVoice;
      this.roleHeadImg = roleHeadImg;
      this.roleHeadImgCard = roleHeadImgCard;
      this.transferAmount = transferAmount;
      this.transferAmountAi = transferAmountAi;
      this.transferIcon = transferIcon;
      this.transferIconAi = transferIconAi;
      this.transferRemark = transferRemark;
      this.transferRemarkAi = transferRemarkAi;
      this.transferStatus = transferStatus;
      this.transferStatusAi = transferStatusAi;
      this.tvContent = tvContent;
      this.tvDetails = tvDetails;
      this.userBubbleBottomLeft = userBubbleBottomLeft;
      this.userBubbleBottomRight = userBubbleBottomRight;
      this.userBubbleLayout = userBubbleLayout;
      this.userBubbleTopLeft = userBubbleTopLeft;
      this.userBubbleTopRight = userBubbleTopRight;
      this.youLayout = youLayout;
      this.youTransfer = youTransfer;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   /**
    * Inflates with no parent, so the root's layout_ attributes yield no layout params until a
    * container adds the view.
    */
   @NonNull
   public static ItemMainChatBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemMainChatBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // False is passed even when attaching, so a given parent only supplies layout params here.
      // The addView below does the attaching and requires a non-null parent whenever
      // attachToParent is true.
      View root = inflater.inflate(R.layout.item_main_chat, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemMainChatBinding bind(@NonNull View rootView) {
      // The body of this method is generated in a way you would not otherwise write.
      int id;
      // The 36 lookups below run in field order. The first one to return null breaks out past the
      // return to the throw, so the message names only that view even when several are missing.
      missingId: {
         // id is set before each lookup so that, after a break, it holds the id that failed rather
         // than the last one found.
         id = R.id.add_identity;
         LinearLayout addIdentity = ViewBindings.findChildViewById(rootView, id);
         if (addIdentity == null) {
            break missingId;
         }

         id = R.id.aiBubbleBottomLeft;
         ImageView aiBubbleBottomLeft = ViewBindings.findChildViewById(rootView, id);
         if (aiBubbleBottomLeft == null) {
            break missingId;
         }

         id = R.id.aiBubbleBottomRight;
         ImageView aiBubbleBottomRight = ViewBindings.findChildViewById(rootView, id);
         if (aiBubbleBottomRight == null) {
            break missingId;
         }

         id = R.id.aiBubbleLayout;
         FrameLayout aiBubbleLayout = ViewBindings.findChildViewById(rootView, id);
         if (aiBubbleLayout == null) {
            break missingId;
         }

         id = R.id.aiBubbleTopLeft;
         ImageView aiBubbleTopLeft = ViewBindings.findChildViewById(rootView, id);
         if (aiBubbleTopLeft == null) {
            break missingId;
         }

         id = R.id.aiBubbleTopRight;
         ImageView aiBubbleTopRight = ViewBindings.findChildViewById(rootView, id);
         if (aiBubbleTopRight == null) {
            break missingId;
         }

         id = R.id.chatPicture;
         ImageView chatPicture = ViewBindings.findChildViewById(rootView, id);
         if (chatPicture == null) {
            break missingId;
         }

         id = R.id.details;
         LinearLayout details = ViewBindings.findChildViewById(rootView, id);
         if (details == null) {
            break missingId;
         }

         id = R.id.llPlayVoice;
         LinearLayout llPlayVoice = ViewBindings.findChildViewById(rootView, id);
         if (llPlayVoice == null) {
            break missingId;
         }

         id = R.id.loading;
         // findChildViewById is generic, so the cast to ProgressBar happens at this assignment. A
         // widget of the wrong class throws ClassCastException here instead of reaching the
         // NullPointerException below.
         ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
         if (loading == null) {
            break missingId;
         }

         id = R.id.markdownText;
         TextView markdownText = ViewBindings.findChildViewById(rootView, id);
         if (markdownText == null) {
            break missingId;
         }

         id = R.id.mine;
         LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
         if (mine == null) {
            break missingId;
         }

         id = R.id.mineContentRow;
         LinearLayout mineContentRow = ViewBindings.findChildViewById(rootView, id);
         if (mineContentRow == null) {
            break missingId;
         }

         id = R.id.mineTransfer;
         FrameLayout mineTransfer = ViewBindings.findChildViewById(rootView, id);
         if (mineTransfer == null) {
            break missingId;
         }

         id = R.id.playTip;
         TextView playTip = ViewBindings.findChildViewById(rootView, id);
         if (playTip == null) {
            break missingId;
         }

         id = R.id.playTipLayout;
         LinearLayout playTipLayout = ViewBindings.findChildViewById(rootView, id);
         if (playTipLayout == null) {
            break missingId;
         }

         id = R.id.playVoice;
         ImageView playVoice = ViewBindings.findChildViewById(rootView, id);
         if (playVoice == null) {
            break missingId;
         }

         id = R.id.roleHeadImg;
         ImageView roleHeadImg = ViewBindings.findChildViewById(rootView, id);
         if (roleHeadImg == null) {
            break missingId;
         }

         id = R.id.roleHeadImgCard;
         // As with each typed lookup, a view with this id that is not a CardView fails the cast at
         // this assignment.
         CardView roleHeadImgCard = ViewBindings.findChildViewById(rootView, id);
         if (roleHeadImgCard == null) {
            break missingId;
         }

         id = R.id.transferAmount;
         TextView transferAmount = ViewBindings.findChildViewById(rootView, id);
         if (transferAmount == null) {
            break missingId;
         }

         id = R.id.transferAmountAi;
         TextView transferAmountAi = ViewBindings.findChildViewById(rootView, id);
         if (transferAmountAi == null) {
            break missingId;
         }

         id = R.id.transferIcon;
         ImageView transferIcon = ViewBindings.findChildViewById(rootView, id);
         if (transferIcon == null) {
            break missingId;
         }

         id = R.id.transferIconAi;
         ImageView transferIconAi = ViewBindings.findChildViewById(rootView, id);
         if (transferIconAi == null) {
            break missingId;
         }

         id = R.id.transferRemark;
         TextView transferRemark = ViewBindings.findChildViewById(rootView, id);
         if (transferRemark == null) {
            break missingId;
         }

         id = R.id.transferRemarkAi;
         TextView transferRemarkAi = ViewBindings.findChildViewById(rootView, id);
         if (transferRemarkAi == null) {
            break missingId;
         }

         id = R.id.transferStatus;
         TextView transferStatus = ViewBindings.findChildViewById(rootView, id);
         if (transferStatus == null) {
            break missingId;
         }

         id = R.id.transferStatusAi;
         TextView transferStatusAi = ViewBindings.findChildViewById(rootView, id);
         if (transferStatusAi == null) {
            break missingId;
         }

         // The R constant keeps the underscore form tv_content, so a search for tvContent in the
         // layout XML finds nothing.
         id = R.id.tv_content;
         TextView tvContent = ViewBindings.findChildViewById(rootView, id);
         if (tvContent == null) {
            break missingId;
         }

         id = R.id.tv_details;
         TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
         if (tvDetails == null) {
            break missingId;
         }

         id = R.id.userBubbleBottomLeft;
         ImageView userBubbleBottomLeft = ViewBindings.findChildViewById(rootView, id);
         if (userBubbleBottomLeft == null) {
            break missingId;
         }

         id = R.id.userBubbleBottomRight;
         ImageView userBubbleBottomRight = ViewBindings.findChildViewById(rootView, id);
         if (userBubbleBottomRight == null) {
            break missingId;
         }

         id = R.id.userBubbleLayout;
         FrameLayout userBubbleLayout = ViewBindings.findChildViewById(rootView, id);
         if (userBubbleLayout == null) {
            break missingId;
         }

         id = R.id.userBubbleTopLeft;
         ImageView userBubbleTopLeft = ViewBindings.findChildViewById(rootView, id);
         if (userBubbleTopLeft == null) {
            break missingId;
         }

         id = R.id.userBubbleTopRight;
         ImageView userBubbleTopRight = ViewBindings.findChildViewById(rootView, id);
         if (userBubbleTopRight == null) {
            break missingId;
         }

         // youLayout is found here as a RelativeLayout. Like every lookup, this one searches the
         // root's descendants, so the root itself cannot satisfy any of these ids.
         id = R.id.you_layout;
         RelativeLayout youLayout = ViewBindings.findChildViewById(rootView, id);
         if (youLayout == null) {
            break missingId;
         }

         id = R.id.youTransfer;
         FrameLayout youTransfer = ViewBindings.findChildViewById(rootView, id);
         if (youTransfer == null) {
            break missingId;
         }

         // Reached only when all 36 lookups returned non-null. The arguments must stay in the
         // constructor's parameter order, and the root must be a RelativeLayout or this cast
         // throws ClassCastException.
         return new ItemMainChatBinding((RelativeLayout) rootView, addIdentity, aiBubbleBottomLeft,
             aiBubbleBottomRight, aiBubbleLayout, aiBubbleTopLeft, aiBubbleTopRight, chatPicture,
             details, llPlayVoice, loading, markdownText, mine, mineContentRow, mineTransfer,
             playTip, playTipLayout, playVoice, roleHeadImg, roleHeadImgCard, transferAmount,
             transferAmountAi, transferIcon, transferIconAi, transferRemark, transferRemarkAi,
             transferStatus, transferStatusAi, tvContent, tvDetails, userBubbleBottomLeft,
             userBubbleBottomRight, userBubbleLayout, userBubbleTopLeft, userBubbleTopRight,
             youLayout, youTransfer);
      }
      // The qualified name looks like "com.pelvivio.islettale:id/playTip". Code catching this failure
      // must expect a NullPointerException, not a resource exception.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
