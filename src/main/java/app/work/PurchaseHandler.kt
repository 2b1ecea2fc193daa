/*
 * Serves several unrelated callbacks from one class: each constructor fixes kind and fills the
 * four untyped slots first to fourth, and each callback method casts those slots to the types it
 * needs. get builds a session service or an upload initializer from injected sources, then turns a
 * failed task into a recaptcha token retry, the PurchaseObserver methods load store items and
 * queue purchases in PurchaseStore, describe formats a mission reward text, and onDone opens or
 * updates the achievement page. Each method relies on its slots holding the layout it casts to;
 * any other layout makes those casts throw.
 */
package app.work

import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.pay.Information
import com.badlogic.gdx.pay.PurchaseObserver
import com.badlogic.gdx.pay.Transaction
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling
import com.badlogic.gdx.utils.JsonReader
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzaei
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import app.game.AppHelper
import app.game2.Cue
import app.game2.Schedule
import app.game2.StatisticGoal
import app.replay.ActionCallback
import app.replay.ActionCallback2
import app.ui4.AchievementPage
import app.ui4.ItemDescriber as CardSource
import app.ui4.ShopPanel3 as RewardDisplay
import ads.ProcessMonitor
import ads.PurchaseStore
import auth.TokenContinuation
import authflow.RecaptchaConfig
import authflow.RecaptchaFallback
import backend.ComponentFactory
import cache.CacheEntry
import callback.DoneListener
import appcore.AppInstance
import kotlin.coroutines.CoroutineContext as TaskContext
import functions.TripleFunction
import game.statistic.Statistic
import injection.InstanceFactory
import injection.InstanceHolder
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executor
import sessions.ServiceBinder
import sessions.SessionService
import settings.SessionSettings
import app.store.ItemEntry
import app.sort.IndexedComparator as ItemComparator
import store.EventRepository
import supply.InstanceSource
import sync.SyncGuard
import app.locale.Localizer
import transport.SchedulerSource
import upload.UploadInitializer
import upload.UploadScheduler

// Shared implementation for several callbacks; "kind" selects which one this instance serves
class PurchaseHandler : InstanceFactory, Continuation<Any?, Any?>, DoneListener, ComponentFactory, PurchaseObserver, CardSource
{
  // Kind 3 with every slot null; the slots must be assigned before any method that reads them is
  // called.
  constructor()
  {
    kind = 3;
  }

  // Lets the caller choose kind and slot contents directly, for example kind 1 with two holders
  // and two sources for get.
  constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int)
  {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  // Kind 0 keeps the database in first and fills the other three slots with helpers bound to that
  // same database.
  constructor(db: WorkDatabase_Impl?)
  {
    kind = 0;
    first = db;
    second = WorkInsertAdapter(db, 4);
    third = WorkStatement(db, 2);
    fourth = WorkStatement(db, 3);
  }

  // Kind 7 layout read by describe and onDone: schedule in first, statistic in second, goal in
  // third and display in fourth.
  constructor(display: RewardDisplay?, schedule: Schedule?, statistic: Statistic?, goal: StatisticGoal?)
  {
    kind = 7;
    fourth = display;
    first = schedule;
    second = statistic;
    third = goal;
  }

  // Kind 4 stores a target followed by three TripleFunction handlers in slot order.
  constructor(target: Any?, onFirst: TripleFunction?, onSecond: TripleFunction?, onThird: TripleFunction?)
  {
    kind = 4;
    first = target;
    second = onFirst;
    third = onSecond;
    fourth = onThird;
  }

  // Kind 2 allocates two arrays with one flag per entry, so an entry with count 3 yields two
  // arrays of three false values.
  constructor(entry: CacheEntry, flags: BooleanArray?)
  {
    kind = 2;
    first = entry;
    second = flags;
    val count = entry.count;
    third = BooleanArray(count);
    fourth = BooleanArray(count);
  }

  // Kind 1 unwraps two holders and two sources into a SessionService; any other kind reads all
  // four slots as sources for an UploadInitializer.
  override fun get(): Any
  {
    when (kind)
    {
      1 ->
      {
        val app = (first as InstanceHolder).instance as AppInstance;
        val settings = (second as InstanceSource).get() as SessionSettings;
        val context = (third as InstanceHolder).instance as TaskContext;
        val binder = (fourth as InstanceSource).get() as ServiceBinder;
        return SessionService(app, settings, context, binder);
      }
      else ->
      {
        val executor = (first as InstanceSource).get() as Executor;
        val repository = (second as InstanceSource).get() as EventRepository;
        val scheduler = (third as SchedulerSource).get() as UploadScheduler;
        val guard = (fourth as InstanceSource).get() as SyncGuard;
        return UploadInitializer(executor, repository, scheduler, guard);
      }
    }
  }

  // Recaptcha wrapper continuation: first holds the action, second the FirebaseAuth, third the
  // token string and fourth the continuation chained onto a retried token request.
  override fun then(task: Task<Any?>): Any?
  {
    val action = first as RecaptchaAction?;
    val auth = second as FirebaseAuth;
    val token = third as String?;
    val continuation = fourth as TokenContinuation?;
    val result: Task<*>;
    // A successful task is passed on unchanged as an already completed task with the same result.
    if (task.isSuccessful)
    {
      result = Tasks.forResult(task.result);
    }
    else
    {
      val exception = task.exception;
      Preconditions.checkNotNull(exception);
      // Only exceptions accepted by zzaei.zzd take the fallback path; any others are logged and
      // returned as a failed task.
      if (zzaei.zzd(exception))
      {
        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO))
        {
          Log.i("RecaptchaCallWrapper", "Falling back to recaptcha enterprise flow for action " + action.toString());
        }
        // When auth.f() returns null, a new RecaptchaConfig is assigned to auth.j under auth's
        // monitor, and the config is then read back through auth.f().
        if (auth.f() == null)
        {
          val created = RecaptchaConfig(auth.a, auth);
          synchronized(auth)
              {
                auth.j = created;
              }
        }
        val config = auth.f();
        val tokenTask = config.requestToken(token, false, action);
        val fallback = RecaptchaFallback(token, config, action, continuation);
        // The token task runs the stored continuation first and then RecaptchaFallback, so the
        // result completes only after both steps.
        result = tokenTask.continueWithTask(continuation).continueWithTask(fallback);
      }
      else
      {
        Log.e("RecaptchaCallWrapper", "Initial task failed for action " + action + "with exception - " + exception!!.message);
        result = Tasks.forException<Any?>(exception);
      }
    }
    return result;
  }

  // Install callback: second holds the purchase manager, third the SKU list and fourth the
  // callback that is told when loading ends.
  override fun handleInstall()
  {
    val pm = second as PurchaseManagerGoogleBilling;
    Gdx.app.log("IAP", " - purchase manager installed: " + pm.storeName() + '.')
    Gdx.app.log("IAP", " - do a restore to check inventory");
    // A restore is requested before product details are read, so owned purchases come back through
    // handleRestore.
    pm.purchaseRestore()
    // SKUs with no store information are skipped without a log entry.
    for (sku in third as LinkedList<String>)
    {
      val info: Information? = pm.getInformation(sku);
      if (info != null)
      {
        Gdx.app.log("IAP", info.toString());
        val item = ItemEntry();
        item.sku = sku;
        val localDescription = info.getLocalDescription();
        val value = JsonReader().parse(localDescription);
        item.json = value;
        if (value == null)
        {
          Gdx.app.log("IAP", "Loading product $info failed, product description is not json");
          // A non-JSON description ends the whole method, leaving later SKUs unloaded and skipping
          // the sort and the callback.
          return;
        }
        val localName = info.getLocalName();
        // Drops the text from one character before the first parenthesis: "Gems (App)" has "(" at
        // 5 and becomes "Gems"; a name with no "(" gives substring(0, -2), which throws.
        item.name = localName.substring(0, localName.indexOf("(") - 1);
        value.getString("icon", "");
        info.getLocalPricing();
        item.currency = info.getPriceCurrencyCode();
        val price = info.getPriceAsDouble();
        // A missing price is stored as 0.0f, and a missing "value" key as 0.
        item.price = if (price == null) 0.0f else price.toFloat();
        item.value = value.getInt("value", 0);
        value.getString("desc", "");
        PurchaseStore.queue.add(item);
      }
    }

    // The queue is sorted only after every item has been added, then the callback held in fourth
    // is invoked with false.
    Collections.sort(PurchaseStore.queue, ItemComparator(25));
    AppHelper.callSafely(fourth as ActionCallback?, false);
  }

  override fun handleInstallError(e: Throwable)
  {
    Gdx.app.log("IAP", " - error installing purchase manager: $e")
    // Each error handler passes the message with false to the callback in first and forwards the
    // exception to the game when one exists.
    AppHelper.invokeSafely(first as ActionCallback2?, e.message, false);
    Gdx.app.log("IAP", " - handleInstallError: $e");
    val game = AppHelper.game;
    if (game != null)
    {
      game.onException(e);
    }
  }

  // Restores are only logged here; no item or pending entry changes.
  override fun handleRestore(transactions: Array<Transaction>)
  {
    Gdx.app.log("IAP", " - totally " + transactions.size + " purchased products")
    for (transaction in transactions)
    {
      Gdx.app.log("IAP", "   . " + transaction.getIdentifier());
    }
  }

  override fun handleRestoreError(e: Throwable)
  {
    Gdx.app.log("IAP", " - error during purchase manager restore: " + e)
    AppHelper.invokeSafely(first as ActionCallback2?, e.message, false);
    val game = AppHelper.game;
    if (game != null)
    {
      game.onException(e);
    }
  }

  override fun handlePurchase(transaction: Transaction)
  {
    Gdx.app.log("IAP", " - handlePurchase: $transaction");
    val identifier = transaction.getIdentifier();
    val id = transaction.getRequestId();
    val orderId = transaction.getOrderId();
    val transactionData = transaction.getTransactionData();
    val pending = ProcessMonitor(identifier, id, orderId, transactionData);
    // The add and the save share the queue's lock, so other code locking on the same queue never
    // sees the new entry before it is saved.
    synchronized(PurchaseStore.pendingQueue)
        {
          PurchaseStore.pendingQueue.add(pending);
          PurchaseStore.savePending();
        }
    // Processing starts outside the lock, so the queue lock is not held while processNext runs.
    PurchaseStore.processNext();
  }

  override fun handlePurchaseError(e: Throwable)
  {
    Gdx.app.log("IAP", " - error purchasing: $e")
    AppHelper.invokeSafely(first as ActionCallback2?, e.message, false);
    val game = AppHelper.game;
    if (game != null)
    {
      game.onException(e);
    }
  }

  override fun handlePurchaseCanceled()
  {
    Gdx.app.log("IAP", " - purchase cancelled.");
  }

  // Fills named placeholders for the OBTAIN_CARD.FROM_MISSION text: schedule is left out when
  // first is null, and amount when no reward cue matches.
  override fun describe(q: Cue): String
  {
    val map = HashMap<String, Any?>();
    val schedule = first as Schedule?;
    if (schedule != null)
    {
      // Locale.ENGLISH keeps the lowercased name the same whatever the device locale is.
      map["schedule"] = schedule.getDisplayName().lowercase(Locale.ENGLISH);
    }
    val goal = third as StatisticGoal;
    val s = goal.goal;
    map["mission"] = (second as Statistic).describe(s);
    val reward = Localizer.findRewardCue(goal.reward, q)
    if (reward != null)
    {
      map["amount"] = reward.describe((fourth as RewardDisplay).controller, 1.0f);
    }
    return Localizer.format(AppHelper.getText("OBTAIN_CARD.FROM_MISSION"), map);
  }

  // Shows the achievement page for the schedule held in first, reusing a visible page when one is
  // open.
  override fun onDone()
  {
    var panel: AchievementPage? = AppHelper.findActorByClass(AchievementPage::class.java) as AchievementPage?;
    // A page that exists but is hidden counts as absent: all panels are closed and a fresh page is
    // created below.
    if (panel != null && !panel.isVisible)
    {
      panel = null;
      AppHelper.closeAllPanels(null);
    }
    val select = first as Schedule?;
    if (panel == null)
    {
      AppHelper.showPanel(AchievementPage(select));
    }
    else if (select != null)
    {
      val list = panel.achievementList;
      // Identity comparison; selection and detail refresh happen only when a different schedule
      // object is chosen.
      if (list.selectedKey !== select)
      {
        list.setSelected(select, true);
        panel.updateDetail();
      }
    }
  }

  // Set once by the constructor; it picks the slot layout and, in get, which object is built.
  @JvmField
  val kind: Int;

  // The four slots are untyped; their meaning depends entirely on kind and the constructor used.
  @JvmField
  var first: Any? = null;

  @JvmField
  var second: Any? = null;

  @JvmField
  var third: Any? = null;

  @JvmField
  var fourth: Any? = null;

}
