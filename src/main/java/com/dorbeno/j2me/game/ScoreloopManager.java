/*
 * Wraps the Scoreloop client in static calls for uploading scores, updating the player's account
 * and paging through leaderboards. init builds the client and a ScoreloopControllers bundle around
 * its session. The shared state field gates every request: uploads, user submits and downloads
 * start only from eStateReady and then switch it to a writing, ticking or reading state, so a
 * second request is ignored until state is set back to ready. Downloaded scores target arrays
 * owned by the caller, which are kept in the read* fields.
 */
package com.dorbeno.j2me.game;

import android.content.Context;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

// uses Scoreloop Android SDK 
abstract class ScoreloopManager {
  /**
   * Stays at 0 until init succeeds, so every request method does nothing before then.
   */
  public static final int eStateInvalid = 0;
  public static int state = eStateInvalid;

  public static final int eStateReady = 1;
  public static final int eStateReading = 2;
  public static final int eStateWriting = 3;
  public static final int eStateReadSuccess = 5;
  public static final int eStateReadFail = 6;
  public static final int eStateReadCancel = 7;
  public static final int eStateWriteSuccess = 8;
  public static final int eStateWriteFail = 9;
  public static final int eStateWriteCancel = 10;
  /**
   * Values are not in declaration order: connecting is 4, between writing and the result states.
   */
  public static final int eStateFacebookConnecting = 4;
  public static final int eStateFacebookConnectSuccess = 11;
  public static final int eStateFacebookConnectFail = 12;
  public static final int eStateTicking = 13;

  
  public static boolean cancelRequest = false;
  
  /**
   * init resets failReason to eReasonNone.
   */
  public static final int eReasonNone = 0;
  public static final int eReasonNetworkError = 1;
  public static final int eReasonRequestCancel = 2;
  public static final int eReasonEmailTaken = 3;
  public static final int eReasonEmailInvalidFormat = 4;
  public static final int eReasonUsernameTaken = 5;
  public static final int eReasonInvalidCredentials = 6;
  public static int failReason = eReasonNone;
  
  
  
  
  
  // Output values
  static public int readScores[];
  /**
   * These fields hold references to the caller's arrays, assigned in downloadScores, not copies.
   */
  static public int readTimes[];
  static public String readNames[];
  
  /**
   * Like the other read* fields, this is the caller's array passed as output_start.
   */
  static public int readTableStart[];
  
  
  
  /**
   * Once set, a later init returns at once, so the client and controllers are built only once.
   */
  private static Client client;
  private static ScoreloopControllers controllers;
  
  public static void init(Context context, String gameID, String gameSecret)
  {
    if (client != null) return;
    
    // Any exception here leaves state at eStateInvalid, so the manager stays inert and failures
    // are swallowed.
    try {
      client = new Client(context, gameID, gameSecret, null);
      // The game modes are set before the session is taken and wrapped in the controllers.
      client.setGameModes(new Range(0, 3));
      Session session = client.getSession();
  
      controllers = new ScoreloopControllers(session);
      
      // Ready is reached only when the controllers report themselves valid; otherwise state stays
      // invalid.
      if (client != null && session != null && controllers != null && !controllers.invalid)
      {
        state = eStateReady;
      }
      // These flags are cleared even when the controllers turned out invalid.
      cancelRequest = false;
      resetSessionRequest = false;
      failReason = eReasonNone;
    }
    catch (Exception ex)
    {
      // Scoreloop error
    }
  }
  
  /**
   * Does nothing unless state is ready, and a score of 0 is never sent; time goes up as the minor
   * result.
   */
  public static void uploadScore(int score, int time, int mode)
  {
    if (state == eStateInvalid)
    {
    }
    if (state == eStateReady && score != 0)
    {
      checkResetSession();
      com.scoreloop.client.android.core.model.Score scoreObj = new com.scoreloop.client.android.core.model.Score(new Double(score), null);
      
      scoreObj.setMinorResult(new Double(time));
      scoreObj.setMode(mode);
      
      controllers.scoreController.submitScore(scoreObj);
      // Blocks further requests until state is set back to ready.
      state = eStateWriting;
    }
  }
  
  /**
   * Changes the login on the session user, then sends the whole user record.
   */
  public static void updateUserName(String userName)
  {
    if (state == eStateReady)
    {
      checkResetSession();
      com.scoreloop.client.android.core.model.User user = client.getSession().getUser();
      user.setLogin(userName);
      controllers.userController.submitUser();

      state = eStateWriting;
    }
  }
  /**
   * Same flow as updateUserName, but for the e-mail address.
   */
  public static void updateEmailAddress(String emailAddress)
  {
    if (state == eStateReady)
    {
      checkResetSession();
      com.scoreloop.client.android.core.model.User user = client.getSession().getUser();
      user.setEmailAddress(emailAddress);
      controllers.userController.submitUser();

      state = eStateWriting;
    }
  }
  /**
   * Changes only the local session user without sending it; the next submitUser, as in tickUser,
   * carries it. Needs init to have created the client.
   */
  public static void setUserNameLocal(String userName)
  {
    com.scoreloop.client.android.core.model.User user = client.getSession().getUser();
    user.setLogin(userName);
  }
  
  public static void setEmailAddressLocal(String emailAddress)
  {
    com.scoreloop.client.android.core.model.User user = client.getSession().getUser();
    user.setEmailAddress(emailAddress);
  }
  
  /**
   * Resubmits the current user unchanged and marks the state as ticking rather than writing.
   */
  public static void tickUser()
  {
    if (state == eStateReady)
    {
      checkResetSession();
      controllers.userController.submitUser();
      state = eStateTicking;
    }
  }
  
  /**
   * Returns false and leaves the arrays untouched unless state is ready. The page length is
   * output_scores.length. Scope 0 selects the last 24 hours, 1 the user's country, and 2 or any
   * other value the global list.
   */
  public static boolean downloadScores(int output_scores[], int output_times[], String output_names[], int output_start[], int mode, boolean centeredView, int scope)
  {
    if (state == eStateInvalid)
    {
    }
    if (state != eStateReady)
    {
      return false;
    }
    
    checkResetSession();
    Session session = client.getSession();
    
    readScores = output_scores;
    readTimes = output_times;
    readNames = output_names;
    readTableStart = output_start;
    
    int readLength = output_scores.length;
    
    controllers.scoresController.setRangeLength(readLength);
    controllers.scoresController.setMode(mode);
    
    SearchList searchList = SearchList.getGlobalScoreSearchList();
    if (scope == 0)
    {
      searchList = SearchList.getTwentyFourHourScoreSearchList();
    }
    else if (scope == 1)
    {
      searchList = SearchList.getUserCountryLocationScoreSearchList();
    }
    else if (scope == 2)
    {
      searchList = SearchList.getGlobalScoreSearchList();
    }
    controllers.scoresController.setSearchList(searchList);

    if (centeredView)
    {
      // A centered view loads the page around the current user; otherwise the page starts at rank
      // 1.
      controllers.scoresController.loadRangeForUser(client.getSession().getUser());
    }
    else
    {
      controllers.scoresController.loadRangeAtRank(1);
    }
    state = eStateReading;
    return true;
  }
  
  /**
   * The paging calls do not check state, so they need a successful init and a loaded first page.
   */
  public static boolean hasNextPage()
  {
    return controllers.scoresController.hasNextRange();
  }
  
  public static boolean hasPreviousPage()
  {
    return controllers.scoresController.hasPreviousRange();
  }
  
  public static void downloadNextPage()
  {
    controllers.scoresController.loadNextRange();
    state = eStateReading;
  }
  
  public static void downloadPreviousPage()
  {
    controllers.scoresController.loadPreviousRange();
    state = eStateReading;
  }
  
  
  
  
  /**
   * init clears this flag.
   */
  public static boolean resetSessionRequest = false;
  private static void checkResetSession()
  {
  }
  
  
  
  public static User getCurrentUser()
  {
    Session session = client.getSession();
    
    return session.getUser();
  }
  
  
  public static void facebookConnect()
  {
  }
  public static boolean isConnectedToFacebook()
  {
    // Always reports not connected.
    return false;
  }
  public static boolean isSessionAuthenticated()
  {
    // Each guard returns false before a null client or session could be dereferenced.
    if (state == eStateInvalid)
    {
        return false;
    }
    if (client == null) return false;
    Session session = client.getSession();
    if (session == null) return false;
    return session.isAuthenticated();
  }
  
  
  public static void debugPrintUserDetails(User user)
  {
  }
  
}
