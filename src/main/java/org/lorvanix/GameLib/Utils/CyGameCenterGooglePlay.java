/*
 * Bridges Google Play Games sign-in, leaderboards and achievements to the static CyGameCenter
 * callbacks for a host activity. The constructor builds a sign-in client that asks for an ID
 * token, using a server client ID read from manifest meta-data. Sign-in comes either from
 * Authenticate, whose result arrives through onHandleActivityEvent under request code 16384, or
 * silently on every resume. Success goes through onConnected, which creates the static per-account
 * clients, and failures go through onDisconnected, which nulls them, so the leaderboard and
 * achievement methods do nothing until a sign-in completes. LoadAchievements must run before
 * ReportAchievementIdentifier, which relies on the type cache that load fills.
 */
package org.lorvanix.GameLib.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.buongiorno.wrapper.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.GamesMetadataClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Hashtable;

import org.lorvanix.CoreLib.Common.CyDebug;
import org.lorvanix.CoreLib.Common.CyUnityActivity;

public class CyGameCenterGooglePlay {
  private static final String TAG = "CyGameCenterGooglePlay";

  /**
   * Maps achievement ID to its type as returned by the last LoadAchievements, so
   * ReportAchievementIdentifier can choose between increment and unlock; IDs missing here are
   * ignored when reported.
   */
  private static Hashtable<String, Integer> s_achievementTypes = new Hashtable<String, Integer>();
  /**
   * Shared by static and instance code; every Play services call and intent launch is made against
   * this activity.
   */
  private static Activity s_hostActivity = null;
  /**
   * The four clients are bound to the signed-in account by onConnected and set back to null by
   * onDisconnected; each public feature method uses a null client as its "not signed in" test.
   */
  private static AchievementsClient s_kAchievementsClient = null;
  private static LeaderboardsClient s_kLeaderboardsClient = null;
  private static PlayersClient s_kPlayersClient = null;
  private static GamesMetadataClient s_kGamesMetadataClient = null;
  private GoogleSignInClient mGoogleSignInClient;
  /**
   * ID of the player last reported to CyGameCenter as logged in. onConnected compares against it
   * so a silent sign-in on each resume does not report the same player again; onDisconnected
   * empties it so the next connection reports again.
   */
  private String m_strAuthenticatedPlayerID = "";
  private String m_strPlayerID = "";
  private String m_strPlayerName = "";

  /**
   * Registers this instance as the game center on CyUnityActivity before building the sign-in
   * client, so activity events can be routed back to onHandleActivityEvent.
   */
  public CyGameCenterGooglePlay(Activity hostActivity) {
    s_hostActivity = hostActivity;
    CyUnityActivity.s_pGameCenter = this;

    mGoogleSignInClient = GoogleSignIn.getClient(
        s_hostActivity,
        new GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
            .requestIdToken(getServerClientIDFromMetadata(s_hostActivity))
            .build());
  }

  /**
   * Returns the string stored under the SERVER_CLIENT_ID meta-data key, or an empty string when
   * the package lookup throws NameNotFoundException.
   */
  public static String getServerClientIDFromMetadata(Context context) {
    String serverClientID = "";
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      serverClientID = app.metaData.getString("com.lorvanix.GameLib.SERVER_CLIENT_ID");
    } catch (PackageManager.NameNotFoundException e) {
      // NOP
    }
    return serverClientID;
  }

  /**
   * Restores a session without UI. On success the account goes to onConnected; on failure the
   * clients are dropped through onDisconnected.
   */
  private void signInSilently() {
    if (mGoogleSignInClient == null) {
      return; //signIn cancelled
    }

    mGoogleSignInClient.silentSignIn().addOnCompleteListener(s_hostActivity, new OnCompleteListener<GoogleSignInAccount>() {
          @Override
          public void onComplete(Task<GoogleSignInAccount> task) {
            if (task.isSuccessful()) {
              onConnected(task.getResult());
            } else {
              // A logout (code 2) is reported only when the game believed it was signed in, so
              // repeated resumes while signed out do not raise repeated failure events.
              if (CyGameCenter.s_bIsAuthenticatedOnGameServices) {
                CyGameCenter.onLoginStatus(false, "", "", 2);
                CyGameCenter.s_bIsAuthenticatedOnGameServices = false;
              }
              onDisconnected();
            }
          }
        });
  }

  /**
   * Opens the interactive sign-in screen; this request code must match the 16384 branch in
   * onHandleActivityEvent, which parses the returned account.
   */
  private void startSignInIntent() {
    Intent intent = mGoogleSignInClient.getSignInIntent();
    // request code for the sign-in result
    StartActivity.startActivityForResult(s_hostActivity, intent, 16384);
  }

  public void Deinitialize() {
  }

  /**
   * Checks the cached last signed-in account rather than
   * CyGameCenter.s_bIsAuthenticatedOnGameServices, and returns false whenever Play services is
   * unavailable.
   */
  public boolean GetIsAuthenticatedOnGameServices() {
    boolean bIsAuthenticated = false;
    int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(s_hostActivity);

    if ((availability == ConnectionResult.SUCCESS) && (s_hostActivity != null)) {
      bIsAuthenticated = GoogleSignIn.getLastSignedInAccount(s_hostActivity) != null;
    }
    return bIsAuthenticated;
  }

  /**
   * When Play services is missing, failure code 2 is reported at once; otherwise the outcome
   * arrives later through the activity result.
   */
  public void Authenticate() {
    CyDebug.i(TAG, "Google Play Services - Authenticate");
    int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(s_hostActivity);

    if (availability == ConnectionResult.SUCCESS) {
      startSignInIntent();
    } else {
      CyDebug.i(TAG, "Google Play Services Not available - Error : " + GoogleApiAvailability.getInstance().getErrorString(availability));
      CyGameCenter.onLoginStatus(false, "", "", 2);
    }
  }

  /**
   * Skipped when no account is signed in. After sign-out completes the clients are nulled, but
   * neither onLoginStatus nor the static authenticated flag is changed here.
   */
  public void Unauthenticate() {
    if (!GetIsAuthenticatedOnGameServices()) {
      return; //signOut cancelled
    }
    CyDebug.i(TAG, "Google Play Services - Unauthenticate");
    mGoogleSignInClient.signOut().addOnCompleteListener(s_hostActivity, new OnCompleteListener<Void>() {
          @Override
          public void onComplete(Task<Void> task) {
            onDisconnected();
          }
        });
  }

  /**
   * Binds all clients to the account, then fetches the current player asynchronously. Login is
   * only reported from that callback, so the ID token and player name are available when the game
   * hears of it.
   */
  private void onConnected(final GoogleSignInAccount googleSignInAccount) {
    m_strPlayerID = googleSignInAccount.getId();
    s_kAchievementsClient = Games.getAchievementsClient(s_hostActivity, googleSignInAccount);
    s_kLeaderboardsClient = Games.getLeaderboardsClient(s_hostActivity, googleSignInAccount);
    s_kPlayersClient = Games.getPlayersClient(s_hostActivity, googleSignInAccount);
    s_kGamesMetadataClient = Games.getGamesMetadataClient(s_hostActivity, googleSignInAccount);

    GamesClient gamesClient = Games.getGamesClient(s_hostActivity, googleSignInAccount);
    // Popups raised by the games client, such as unlock banners, are anchored to the activity's
    // content view.
    View viewForPopups = s_hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    gamesClient.setViewForPopups(viewForPopups);

    final Task<Player> task = s_kPlayersClient.getCurrentPlayer();
    task.addOnCompleteListener(new OnCompleteListener<Player>() {
          @Override
          public void onComplete(Task<Player> task) {
            if (task.isSuccessful()) {
              String strId = googleSignInAccount.getIdToken();
              CyDebug.i(TAG, "ID TOKEN: " + ((strId != null && strId.length() > 0) ? "received" : "none"));
              if (strId != null && strId.length() > 0) {
                CyGameCenter.onIDTokenReceived(strId);
              }

              Player player = task.getResult();
              m_strPlayerName = player.getDisplayName();
              CyDebug.i(TAG, "Google Play Services - PlayerID: " + m_strPlayerID + ",  PlayerName: " + m_strPlayerName);

              // check completed if the player changed
              if (m_strAuthenticatedPlayerID.compareTo(m_strPlayerID) != 0) {
                CyGameCenter.onLoginStatus(true, m_strPlayerID, m_strPlayerName, 0);
                m_strAuthenticatedPlayerID = m_strPlayerID;
              }

              CyGameCenter.s_bIsAuthenticatedOnGameServices = true;
            } else {
              // If the player cannot be fetched, the clients are discarded before failure code 2
              // is reported, so later feature calls do nothing.
              onDisconnected();
              CyGameCenter.onLoginStatus(false, "", "", 2);
              CyGameCenter.s_bIsAuthenticatedOnGameServices = false;
            }
          }
        });
  }

  /**
   * Nulling the clients turns every leaderboard and achievement method into a no-op until the next
   * onConnected. The static authenticated flag is left to the callers.
   */
  private void onDisconnected() {
    CyDebug.i(TAG, "onDisconnected");
    s_kAchievementsClient = null;
    s_kLeaderboardsClient = null;
    s_kPlayersClient = null;
    s_kGamesMetadataClient = null;
    m_strAuthenticatedPlayerID = "";
  }

  /**
   * Request code 60126 is checked in onHandleActivityEvent for a reconnect-required result from
   * the leaderboard UI; failure to get the intent is ignored.
   */
  public void ShowLeaderboard() {
    if (s_kLeaderboardsClient != null) {
      s_kLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {

              StartActivity.startActivityForResult(s_hostActivity, intent, 60126);
            }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
          });
    }
  }

  /**
   * Loads the current player's all-time public score and passes it to CyGameCenter. The long raw
   * score and rank are narrowed to int by the casts.
   */
  public void LoadScoresForCategory(String category) {
    if (s_kLeaderboardsClient != null) {
      s_kLeaderboardsClient.loadCurrentPlayerLeaderboardScore(category, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).
          addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
              LeaderboardScore score = leaderboardScore.get();
              // A null score means the player has no score on this leaderboard, which is reported
              // as score 0 and rank 0.
              if (score != null) {
                CyGameCenter.onLoadLeaderboardScore(category, (int) score.getRawScore(), (int) score.getRank());
              } else {
                CyDebug.i(TAG, "Google Play Services - Retrieved Score for " + category + " is NULL" + ". No score was reported for this leaderboard. Returning score 0 and rank 0.");
                CyGameCenter.onLoadLeaderboardScore(category, 0, 0);
              }
            }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
          });
    }
  }

  /**
   * Fire-and-forget: no completion is reported back, and the score is dropped while signed out.
   */
  public void ReportScoreForCategory(String category, int score) {
    if (s_kLeaderboardsClient != null) {
      s_kLeaderboardsClient.submitScore(category, score);
    }
  }

  /**
   * Clears the type cache before loading so that IDs from an earlier load do not linger. Each
   * achievement is sent to CyGameCenter with a completion percent, and bLast marks the final one.
   * With zero achievements onLoadAchievement is never called.
   */
  public void LoadAchievements() {
    if (s_kAchievementsClient != null) {
      s_achievementTypes.clear();
      Task<AnnotatedData<AchievementBuffer>> task = s_kAchievementsClient.load(false);
      task.addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
            @Override
            public void onSuccess(AnnotatedData<AchievementBuffer> annotatedData) {
              AchievementBuffer buffer = annotatedData.get();
              int nCount = (buffer != null) ? buffer.getCount() : 0;
              for (int i = 0; i < nCount; i++) {
                Achievement achievement = buffer.get(i);
                float fPercent = 100.0f;
                boolean isUnlocked = true;

                // An unlocked achievement is always 100 percent. A locked standard achievement is
                // 0, and a locked incremental one uses its step progress.
                if (achievement.getState() != Achievement.STATE_UNLOCKED) {
                  fPercent = 0.0f;
                  isUnlocked = false;
                  if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                    // The float cast comes before the division. Example: 3 of 8 steps gives 3.0/8
                    // × 100 = 37.5, where int division would give 0.
                    fPercent = (float) achievement.getCurrentSteps() / achievement.getTotalSteps() * 100.0f;
                  }
                }
                boolean bLast = (i == nCount - 1);
                // Records the type used later by ReportAchievementIdentifier to decide between
                // increment and unlock.
                s_achievementTypes.put(achievement.getAchievementId(), achievement.getType());
                CyGameCenter.onLoadAchievement(achievement.getAchievementId(), fPercent, isUnlocked, achievement.getDescription(), bLast);
              }

              if (buffer != null) {
                // The buffer is released only after every achievement has been read and passed on,
                // because entries taken from it must not be used after release.
                buffer.release();
              }
            }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
          });
    }
  }

  /**
   * Incremental achievements are advanced by stepsToIncrement and all other types are unlocked.
   * Empty IDs, and IDs not seen by the last LoadAchievements, are skipped without any callback.
   */
  public void ReportAchievementIdentifier(String _achievementIdentifier, float percentComplete, int stepsToIncrement) {
    if (s_kAchievementsClient != null) {
      if ((_achievementIdentifier != null) && (_achievementIdentifier.length() > 0)) {
        Integer achievementType = s_achievementTypes.get(_achievementIdentifier);
        if (achievementType != null) {
          CyDebug.i(TAG, "ReportAchievementIdentifier: " + _achievementIdentifier + "   = " + achievementType);
          if (achievementType == Achievement.TYPE_INCREMENTAL) {
            CyDebug.i(TAG, "ReportAchievementIdentifier: Achievement.TYPE_INCREMENTAL");
            s_kAchievementsClient.increment(_achievementIdentifier, stepsToIncrement);
          } else {
            CyDebug.i(TAG, "ReportAchievementIdentifier: Achievement.TYPE_UNLOCK");
            s_kAchievementsClient.unlock(_achievementIdentifier);
          }
        }
      }
    }
  }

  /**
   * Request code 44270 shares the reconnect-required handling with the leaderboard UI in
   * onHandleActivityEvent.
   */
  public void ShowAchievements() {
    if (s_kAchievementsClient != null) {
      s_kAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
              StartActivity.startActivityForResult(s_hostActivity, intent, 44270);
            }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
          });
    }
  }

  /**
   * Without Play services nothing opens. While signed out, the Play Games app is launched plainly.
   * When signed in, an explicit intent for the game's detail screen is built and sent once the
   * current game's metadata arrives; if that lookup fails, the plain app launch is used instead.
   */
  public void OpenGameServices() {
    if (!IsGameServicesAvailable()) {
      return; //openGameServiceUI cancelled
    }
    if (s_kPlayersClient == null || s_kGamesMetadataClient == null) {
      Intent launchIntent = s_hostActivity.getPackageManager().getLaunchIntentForPackage("com.google.android.play.games");
      StartActivity.startActivity(s_hostActivity, launchIntent);
      return;
    }

    final Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setComponent(new ComponentName("com.google.android.play.games", "com.google.android.gms.games.ui.destination.games.GameDetailActivity"));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.google.android.gms.games.ACCOUNT_KEY", m_strPlayerID);
    intent.putExtra("com.google.android.gms.games.SCREEN", 1050);

    final Task<Game> taskGame = s_kGamesMetadataClient.getCurrentGame();
    taskGame.addOnSuccessListener(new OnSuccessListener<Game>() {
          @Override
          public void onSuccess(Game game) {
            intent.putExtra("com.google.android.gms.games.GAME", game);

            // The intent is started only if some activity resolves it, because startActivity
            // throws ActivityNotFoundException otherwise; when none resolves, nothing opens.
            boolean isAvailable = s_hostActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            if (isAvailable) {
              StartActivity.startActivity(s_hostActivity, intent);
            }
          }
        }).addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            Intent launchIntent = s_hostActivity.getPackageManager().getLaunchIntentForPackage("com.google.android.play.games");
            StartActivity.startActivity(s_hostActivity, launchIntent);
          }
        });
  }

  public boolean IsGameServicesAvailable() {
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(s_hostActivity) == ConnectionResult.SUCCESS;
  }

  public void ResetAchievements() {
  }

  /**
   * eventType 16 handles activity results and 8 handles resume. The method always returns false.
   */
  public boolean onHandleActivityEvent(int eventType, Activity activity, Intent data, int reqId, int resultCode) {
    boolean bReturn = false;
    switch (eventType) {
      case 16: // activity result
        if (reqId == 16384) {
          // The account is parsed whatever the result code. A cancel additionally reports code 1,
          // which tells a user cancel apart from code 2 failures.
          Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
          try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            onConnected(account);
          } catch (ApiException exception) {
            onDisconnected();
          }
          CyDebug.i(TAG, "ACTIVITY_RESULT_REQUESTCODE_ANDROID_GAMECENTER_GET_TOKEN Result Code " + resultCode);
          if (resultCode == Activity.RESULT_CANCELED) {
            CyGameCenter.onLoginStatus(false, "", "", 1);
            CyGameCenter.s_bIsAuthenticatedOnGameServices = false;
          }
        } else if (reqId == 44270 || reqId == 60126) {
          // Both game UIs can return reconnect-required; the game is told it is unauthenticated,
          // but the clients stay set until a later disconnect.
          if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            CyGameCenter.onUnauthenticated();
            CyGameCenter.s_bIsAuthenticatedOnGameServices = false;
          }
        }
        break;
      case 8: // resume
        CyDebug.i(TAG, "onHandleActivityEvent ACTIVITY_EVENT_RESUME");
        // Every resume retries a silent sign-in, so a session lost while the app was in the
        // background is detected or restored.
        signInSilently();
        break;
    }
    return bReturn;
  }
}
