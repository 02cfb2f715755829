/*
 * Maps vote ids to a stored string in "sp_vote_iptid", one entry per vote id, so saving again for
 * the same vote replaces the earlier value. getVote returns "" for an unknown id, removeVote drops
 * one entry and clearVotes drops them all.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

public class VotePrefs {
    public static void saveVote(String voteId, String suid) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).edit();
        editor.putString(voteId, suid);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static String getVote(String voteId) {
        return Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).getString(voteId, "");
    }

    public static void clearVotes() {
        Editor editor = Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }

    public static void removeVote(String voteId) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).edit();
        editor.remove(voteId);
        SharedPrefsHelper.commitEditor(editor);
    }
}
