/*
 * Maps a blood-pressure pair to a level number, keeping the last result in numberLevel.
 */
package tool;

import android.content.Context;

public class GeneralMethod {
    private int numberLevel=-1;
    Context mContext;
    public GeneralMethod(Context ctx){
        this.mContext=ctx;
    }

    public int setBPLevel(int highPressure,int lowPressure) {

        // Level 4 if either value is under 90/50; otherwise the first band both fit, e.g. 150/85
        // misses 140 but fits 160/100, giving 1.
        if (highPressure>=90&&lowPressure>=50) {
            if (highPressure<140&&lowPressure<90) {
                numberLevel=0;
            }else if (highPressure<160&&lowPressure<100) {
                numberLevel=1;
            }else if (highPressure<180&&lowPressure<110) {
                numberLevel=2;
            }else{
                numberLevel=3;
            }
        }else{
            numberLevel=4; //低血压
        }

        return numberLevel;
    }

}
