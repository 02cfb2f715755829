/*
 * Holds named data values for a set of Rapid views and pushes each value into the child-view
 * properties bound to its key. Values arrive from Lua tables, single key/value calls or whole
 * maps. Before freezeData() they are only buffered in pendingVars, and freezeData() then installs
 * them through replaceData(). Each key is kept twice: as a Var in varMap, and as a plain object in
 * dataMap, which serves key-path lookups and Mustache templates for math expressions. Lookups fall
 * back from stored values to expression evaluation to key-path resolution, and once freezeViews()
 * runs no view updates or data-change notifications go out.
 */
package com.tencent.rapidview.data;

import android.os.Handler;
import android.util.Log;

import com.samskivert.mustache.Mustache;
import com.tencent.rapidview.data.keypath.KeyPathResolver;
import com.tencent.rapidview.deobfuscated.IDataBinder;
import com.tencent.rapidview.deobfuscated.IRapidTask;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.task.TaskCenter;
import com.udojava.evalex.Expression;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class RapidDataBinder implements IDataBinder {
   /**
    * Guards dataFrozen together with the choice, in storeVar and lookupVar, between pendingVars
    * and the live maps.
    */
   private Lock dataLock = new ReentrantLock();
   private volatile boolean dataFrozen = false;
   /**
    * Taken for each binding pushed and each task-center notification, so those never run at the
    * same time as freezeViews().
    */
   private Lock viewLock = new ReentrantLock();
   private volatile boolean viewsFrozen = false;
   private Handler uiHandler = null;
   private List<IRapidView> views = new ArrayList<>();
   /**
    * varMap and dataMap are replaced as whole maps by replaceData, so code holding an old
    * reference keeps seeing the old data.
    */
   private Map<String, Var> varMap = new ConcurrentHashMap<>();
   private Map<String, Object> dataMap = new ConcurrentHashMap<>();
   // Values stored before freezeData() is called
   private Map<String, Var> pendingVars = new ConcurrentHashMap<>();
   /**
    * Maps a data key to the child-view properties that show its value; one key may feed many
    * properties, and the same pair may be listed more than once.
    */
   private Map<String, List<ViewBinding>> bindings = new ConcurrentHashMap<>();
   /**
    * Keyed by the whole expression key; these bindings are only re-rendered in replaceData.
    */
   private Map<String, List<ViewBinding>> mathExpBindings = new ConcurrentHashMap<>();
   private Map<String, Var> stagedVars = new ConcurrentHashMap<>();

   /**
    * Initial values go straight into the live maps, not into pendingVars, so they are visible even
    * before freezeData(). A null map leaves the binder empty.
    */
   public RapidDataBinder(Map<String, Var> initialVars) {
      if(initialVars == null) {
         return;
      }

      for(Map.Entry<String, Var> entry : initialVars.entrySet()) {
         this.varMap.put(entry.getKey(), entry.getValue());
         // dataMap is a ConcurrentHashMap, which takes no null: an empty value has no entry there.
         Object value = entry.getValue().getObject();
         if(value != null) {
            this.dataMap.put(entry.getKey(), value);
         }
      }
   }

   public void setUiHandler(Handler handler) {
      this.uiHandler = handler;
   }

   @Override
   public Handler getUiHandler() {
      return this.uiHandler;
   }

   @Override
   public void addView(IRapidView view) {
      this.views.add(view);
   }

   @Override
   public void removeView(IRapidView view) {
      // Compares by reference and removes only the first match, so a view added twice stays in the
      // list once.
      int index = 0;

      while(index < this.views.size()) {
         if(this.views.get(index) != view) {
            ++index;
            continue;
         }

         try {
            this.views.remove(index);
         } catch (Throwable e) {
            e.printStackTrace();
         }
         break;
      }
   }

   public void freezeViews() {
      this.viewLock.lock();

      try {
         if(this.viewsFrozen) {
            return;
         }

         this.viewsFrozen = true;
      } finally {
         this.viewLock.unlock();
      }
   }

   /**
    * Runs only once: a second call finds dataFrozen set and returns before touching the data. The
    * pending values are copied into a fresh map that becomes varMap, so every buffered key is
    * pushed to the views in one pass.
    */
   public void freezeData() {
      this.dataLock.lock();

      try {
         if(this.dataFrozen) {
            return;
         }

         this.dataFrozen = true;
      } finally {
         this.dataLock.unlock();
      }

      Map<String, Var> vars = new ConcurrentHashMap<>();
      vars.putAll(this.pendingVars);
      this.replaceData(vars);
   }

   @Override
   public void update(LuaTable table) {
      LuaValue key = LuaValue.NIL;
      LuaValue value = LuaValue.NIL;
      Map<String, Var> vars = new ConcurrentHashMap<>();
      if(table != null && table.istable()) {
         // Walk the Lua table until the next key is nil
         while(true) {
            Varargs next = table.next(key);
            key = next.arg1();
            if(key.isnil()) {
               this.applyVariables(vars);
               return;
            }

            value = next.arg(2);
            if(key.isstring()) {
               vars.put(key.toString(), new Var(value));
            }
         }
      }
   }

   @Override
   public void update(String key, Object value) {
      // A null key or value is ignored. Otherwise the boxed type picks the matching Var
      // constructor, and any other type goes through the generic Object one.
      if(key != null && value != null) {
         if(value instanceof String) {
            this.storeVar(key, new Var((String)value));
         } else if(value instanceof Long) {
            this.storeVar(key, new Var((Long)value));
         } else if(value instanceof Integer) {
            this.storeVar(key, new Var((Integer)value));
         } else if(value instanceof Double) {
            this.storeVar(key, new Var((Double)value));
         } else if(value instanceof Boolean) {
            this.storeVar(key, new Var((Boolean)value));
         } else {
            this.storeVar(key, new Var(value));
         }

      }
   }

   @Override
   @Deprecated
   public void update(String key, String value) {
      this.storeVar(key, new Var(value));
   }

   public void setStagedVars(Map<String, Var> vars) {
      if(vars != null) {
         this.stagedVars = vars;
      }
   }

   /**
    * Stores every entry first, then asks each attached view's parser to refresh once, so views see
    * the whole batch rather than one key at a time.
    */
   public void applyVariables(Map<String, Var> vars) {
      if(vars != null && !vars.isEmpty()) {
         for(Map.Entry<String, Var> entry : vars.entrySet()) {
            this.storeVar(entry.getKey(), entry.getValue());
         }

         for(int i = 0; i < this.views.size(); ++i) {
            IRapidView view = this.views.get(i);
            if(view != null) {
               view.getParser().notifyDataUpdated();
            }
         }

      }
   }

   /**
    * Before freezeData() the value only lands in pendingVars and no view hears of it. Afterwards,
    * a Var holding null removes the key from dataMap, since that map takes no null, while varMap
    * still keeps the Var.
    */
   public void storeVar(String key, Var var) {
      this.dataLock.lock();

      try {
         if(!this.dataFrozen) {
            this.pendingVars.put(key, var);
            return;
         }
      } finally {
         this.dataLock.unlock();
      }

      this.varMap.put(key, var);
      if(var.getObject() != null) {
         this.dataMap.put(key, var.getObject());
      } else {
         this.dataMap.remove(key);
      }
      // Direct bindings are updated first and then the data-change hook fires; with no views
      // attached, both steps are skipped.
      if(this.views.size() != 0) {
         this.pushToViews(this.bindings.get(key), var);
         this.notifyDataChange(key);
      }
   }

   @Override
   public LuaValue bind(String key, String childId, String property) {
      Var var = this.addBinding(key, childId, property);
      return var == null ? null : var.getLuaValue();
   }

   /**
    * Returns the current value, or an empty Var when there is none, so the caller can set the
    * property's first value. The binding is recorded even if the key has no value yet.
    */
   public Var addBinding(String key, String childId, String property) {
      List<ViewBinding> list = this.bindings.get(key);
      Var var = this.lookupVar(key);
      if(var == null || var.isNull()) {
         var = new Var();
      }

      if(list == null) {
         list = new ArrayList<>();
         this.bindings.put(key, list);
      }

      list.add(new ViewBinding(childId, property));
      return var;
   }

   @Override
   public boolean unbind(String key, String childId, String property) {
      List<ViewBinding> list = this.bindings.get(key);
      if(list == null) {
         return false;
      }

      boolean removed = false;
      for(int i = 0; i < list.size(); ++i) {
         ViewBinding binding = list.get(i);
         if(binding.childId.compareTo(childId) == 0 && binding.property.compareTo(property) == 0) {
            list.remove(i);
            removed = true;
            break;
         }
      }

      return removed;
   }

   @Override
   public LuaValue get(String key) {
      return this.lookupVar(key).getLuaValue();
   }

   /**
    * Never returns null. The order is a pending value while data is not frozen, then varMap, then
    * the key read as a math expression, then the key read as a path into dataMap, else an empty
    * Var.
    */
   public Var lookupVar(String key) {
      if(key == null) {
         return new Var();
      }

      this.dataLock.lock();

      try {
         if(!this.dataFrozen) {
            Var pending = this.pendingVars.get(key);
            if(pending != null) {
               return pending;
            }
         }
      } finally {
         this.dataLock.unlock();
      }

      Var var = this.varMap.get(key);
      if(var == null) {
         var = this.resolveExpressionVar(key);
      }

      if(var == null) {
         var = this.resolveFromAccessor(key);
      }

      return var == null ? new Var() : var;
   }

   @Override
   public void removeData(String key) {
      this.pendingVars.remove(key);
      this.varMap.remove(key);
      this.dataMap.remove(key);
   }

   @Override
   public void clearData() {
      this.pendingVars.clear();
      this.varMap.clear();
      this.dataMap.clear();
   }

   public Map<String, Var> getVarMap() {
      return this.varMap;
   }

   /**
    * Drops null keys and null objects, because ConcurrentHashMap rejects both.
    */
   private Map<String, Object> toObjectMap(Map<String, Var> vars) {
      Map<String, Object> objects = new ConcurrentHashMap<>();

      for(Map.Entry<String, Var> entry : vars.entrySet()) {
         if(entry.getKey() != null && entry.getValue().getObject() != null) {
            objects.put(entry.getKey(), entry.getValue().getObject());
         }
      }

      return objects;
   }

   /**
    * Bindings get values in three passes: keys present in vars, then path keys derived from
    * dataMap, then math expressions. Data-change hooks fire only after all three passes, once per
    * key in vars.
    */
   public void replaceData(Map<String, Var> vars) {
      long start = System.currentTimeMillis();
      this.varMap = vars;
      this.dataMap = this.toObjectMap(vars);
      if(this.views.size() != 0) {
         for(Map.Entry<String, Var> entry : vars.entrySet()) {
            String key = entry.getKey();
            Var value = entry.getValue();
            this.pushToViews(this.bindings.get(key), value);
         }

         this.updateFromAccessors();
         this.updateMathExpressions();

         for(Map.Entry<String, Var> entry : vars.entrySet()) {
            this.notifyDataChange(entry.getKey());
         }

         Log.d("dynamic-ad-layout", " updateMapData :" + (System.currentTimeMillis() - start));
      }
   }

   private void updateFromAccessors() {
      long start = System.currentTimeMillis();

      // Keys already in dataMap were pushed directly in replaceData, so only keys that need a path
      // lookup are resolved here.
      for(Map.Entry<String, List<ViewBinding>> entry : this.bindings.entrySet()) {
         String key = entry.getKey();
         if(this.dataMap.containsKey(key)) {
            continue;
         }

         Object value = KeyPathResolver.getInstance().resolve(this.dataMap, key);
         if(value != null) {
            this.pushToViews(entry.getValue(), new Var(value));
         }
      }

      Log.d("dynamic-ad-layout", " updateAllNodeByDataAccessorIfNeed :" + (System.currentTimeMillis() - start));
   }

   private Var resolveExpressionVar(String key) {
      // Returns null for non-expression keys, so lookupVar goes on to the key-path step; a failed
      // render gives a Var made from a null string.
      return ValueResolver.isMathRef(key) ? new Var(this.renderExpression(key)) : null;
   }

   private Var resolveFromAccessor(String key) {
      try {
         Object value = KeyPathResolver.getInstance().resolve(this.dataMap, key);
         if(value != null) {
            return new Var(value);
         }
      } catch (Exception e) {
         Log.e("RapidDataBinder", e.getMessage(), e);
      }

      return null;
   }

   /**
    * For each binding, only the first attached view whose parser finds a child with that id gets
    * the update, and later views are skipped. If views are frozen partway through the loop, the
    * remaining bindings are abandoned.
    */
   private void pushToViews(List<ViewBinding> list, Var var) {
      if(list == null) {
         return;
      }

      for(ViewBinding binding : list) {
         if(binding == null) {
            continue;
         }

         this.viewLock.lock();

         try {
            if(this.viewsFrozen) {
               return;
            }

            for(int i = 0; i < this.views.size(); ++i) {
               IRapidView view = this.views.get(i);
               if(view != null) {
                  IRapidView childView = view.getParser().getChildView(binding.childId);
                  if(childView != null) {
                     childView.getParser().updateProperty(binding.property, var);
                     break;
                  }
               }
            }
         } finally {
            this.viewLock.unlock();
         }
      }
   }

   /**
    * Fires the enum_datachange hook with the changed key; once views are frozen, nothing is sent.
    */
   private void notifyDataChange(String key) {
      for(int i = 0; i < this.views.size(); ++i) {
         IRapidView view = this.views.get(i);
         if(view != null) {
            TaskCenter taskCenter = view.getParser().getTaskCenter();
            if(taskCenter != null) {
               this.viewLock.lock();

               try {
                  if(this.viewsFrozen) {
                     return;
                  }

                  taskCenter.notify(IRapidTask.HOOK_TYPE.enum_datachange, key);
               } finally {
                  this.viewLock.unlock();
               }
               // Only the first view with a task center is notified
               return;
            }
         }
      }
   }

   /**
    * Only records the binding; the expression itself is evaluated later, in updateMathExpressions.
    */
   @Override
   public void bindMathExp(String key, String childId, String property) {
      List<ViewBinding> list = this.mathExpBindings.get(key);
      if(list == null) {
         list = new ArrayList<>();
         this.mathExpBindings.put(key, list);
      }

      list.add(new ViewBinding(childId, property));
   }

   private void updateMathExpressions() {
      long start = System.currentTimeMillis();

      for(Map.Entry<String, List<ViewBinding>> entry : this.mathExpBindings.entrySet()) {
         // A null result means the template failed to render, and those bindings are left
         // unchanged. A failed evaluation instead yields an empty string, which is pushed.
         String result = this.renderExpression(entry.getKey());
         if(result != null) {
            this.pushToViews(entry.getValue(), new Var(result));
         }
      }

      Log.d("RapidDataBinder", " updateMathExpData :" + (System.currentTimeMillis() - start));
   }

   /**
    * Renders the rest of the key as a Mustache template with ^^ and $$ as delimiters, no HTML
    * escaping and missing names as empty strings, then evaluates the text with EvalEx. For
    * example, with text ^^a$$*2 and dataMap holding a=3, the template gives 3*2 and the result is
    * "6".
    */
   private String renderExpression(String key) {
      try {
         // Skip the 5-character prefix of the expression key
         String template = key.substring(5);
         return this.evalExpression(Mustache.compiler().withDelims("^^ $$").escapeHTML(false).defaultValue("").compile(template).execute(this.dataMap));
      } catch (Exception e) {
         Log.e("RapidDataBinder", e.getMessage(), e);
         return null;
      }
   }

   private String evalExpression(String expression) {
      try {
         long start = System.currentTimeMillis();
         // toPlainString keeps the result free of exponent notation, so very large or very small
         // numbers are shown in full.
         String result = new Expression(expression).eval().toPlainString();
         Log.d("RapidDataBinder", " eval :" + (System.currentTimeMillis() - start));
         return result;
      } catch (Exception e) {
         Log.e("RapidDataBinder", e.getMessage(), e);
         return "";
      }
   }

   /**
    * One target: a child view id within an attached view, plus the property name to set on it.
    */
   private class ViewBinding {
      String childId;
      String property;

      ViewBinding(String childId, String property) {
         this.childId = childId;
         this.property = property;
      }
   }
}
