package app.scan2;

public abstract class ConfigKeys {
   /**
    * Both keys are built once when the class loads. They differ only in FlushAction and the int
    * argument.
    */
   public static final y0.a_2 FIRST_KEY = new y0.a_2(FlushAction.STORE, false, -1206455710);
   public static final y0.a_2 SECOND_KEY = new y0.a_2(FlushAction.RESTORE, false, -1023790503);
}
