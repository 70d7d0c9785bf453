/*
 * A keyboard view that lets the stock KeyboardView draw every key and then paints ordinary key
 * labels again with a shared bold Paint. The Paint's typeface comes from the global font index in
 * AllUtilsValue when the view is built. The second label pass happens only for layouts with
 * exactly 16 keys.
 */
package id.torrotro.xtckeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class EditorViewKeyboard extends KeyboardView {
	Context context;
	int x;
	int y ;
	String[] numbers={"1","2","3","4","5","6","7","8","9","0","@","#","$","&","*","-","+","(",")","!","\"","'",":",";","/","?"};
	int[] previewRes={R.layout.preview
						,R.layout.preview1
						,R.layout.preview2
						,R.layout.preview3
						,R.layout.preview4
						,R.layout.preview5
						,R.layout.preview6};
	

	List<Key> totalkey=null;
	List<Key> keys=null;
	int keywidth=0;
	int KeyHeight=0;
	Typeface fontstyle=null;
	/**
	 * One Paint serves every label drawn in onDraw; init sets its typeface, centring and colour
	 * once, and onDraw sets its text size each frame.
	 */
	Paint newpaint=new Paint();
	public EditorViewKeyboard(Context context) { 
		super(context, null);
		this.context=context;
		init(); 
	}

	public EditorViewKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(); 
	}
	
	
	/**
	 * Font index 0 picks the bold default typeface; any other index loads the asset path at that
	 * index in fontCollectionFromAsset and bolds it. Both constructors call this, so a later
	 * change to the global font index has no effect until init runs again.
	 */
	public void init()
	{   
		if(AllUtilsValue.CurrentFontStyle==0)
		{
			newpaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		}
		else
		{
			fontstyle = Typeface.createFromAsset(getContext().getAssets(),AllUtilsValue.fontCollectionFromAsset[AllUtilsValue.CurrentFontStyle]);
			newpaint.setTypeface(Typeface.create(fontstyle, Typeface.BOLD));
		}
		
		// Centre alignment makes drawText's x the label's midpoint, which is why onDraw passes the
		// key's horizontal centre.
		newpaint.setTextAlign(Align.CENTER);
		newpaint.setColor(Color.WHITE);
		newpaint.setStrokeWidth(1)	;
		newpaint.setStyle(Paint.Style.FILL);
		newpaint.setAntiAlias(true);
	} 
	

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Keys are fetched again on every frame, so a keyboard swapped in with setKeyboard is
		// drawn from its own key list.
		keys = getKeyboard().getKeys(); 
		totalkey = getKeyboard().getKeys(); 
	
		for (Key key : keys) { 
			if (key.label != null) {

				// Only the first code of each key chooses the case; the special codes listed here
				// get no second label.
				switch (key.codes[0]) { 
				
				case -978903:
					break;
				case Keyboard.KEYCODE_DELETE:
					break; 
				
				case Keyboard.KEYCODE_SHIFT:
					break;
				  
				case Keyboard.KEYCODE_DONE:
					// The done key draws nothing; its top edge is only stored in the y field.
					y=key.y;
					break;

				case 32:
					break;
					
				default:
					
					keywidth=key.width;
					KeyHeight=key.height;
					
				 
					// Other key counts get no extra label. For a key at x 100 with width 60, the
					// label is centred at x 130.
					if( keys.size()==16 ) {
									
						newpaint.setTextSize( (int)getResources().getDimension(R.dimen.key_text_size_editor));
						String s=key.label.toString();
						// drawText's y is the text baseline, so the key's vertical middle is
						// shifted down by the text_top_margin1 dimension.
						canvas.drawText(s, key.x + key.width / 2, key.y+key.height / 2+(int) getResources().getDimension(R.dimen.text_top_margin1) , newpaint);
					 
					}
					
					break;
				}
			}
		}//For ends here
	}
	/**
	 * True only when CurrentLang is one of the indices listed below.
	 */
	private boolean isdrawText()
	{
		return AllUtilsValue.CurrentLang==0 || AllUtilsValue.CurrentLang==1 ||  
				AllUtilsValue.CurrentLang==2 || AllUtilsValue.CurrentLang==5 ||
				AllUtilsValue.CurrentLang==6 || AllUtilsValue.CurrentLang==7 ||
				AllUtilsValue.CurrentLang==8 || AllUtilsValue.CurrentLang==9|| 
				AllUtilsValue.CurrentLang==10|| AllUtilsValue.CurrentLang==11|| 
				AllUtilsValue.CurrentLang==12|| AllUtilsValue.CurrentLang==18|| 
				AllUtilsValue.CurrentLang==19|| AllUtilsValue.CurrentLang==20||
				AllUtilsValue.CurrentLang==24|| AllUtilsValue.CurrentLang==25||
				AllUtilsValue.CurrentLang==26|| AllUtilsValue.CurrentLang==28||
				AllUtilsValue.CurrentLang==29|| AllUtilsValue.CurrentLang==30||
				AllUtilsValue.CurrentLang==33|| AllUtilsValue.CurrentLang==34||
				AllUtilsValue.CurrentLang==35|| AllUtilsValue.CurrentLang==36||
				AllUtilsValue.CurrentLang==42;
	}
	/**
	 * True only when CurrentLang is one of the indices listed below.
	 */
	private boolean hasSmallChar()
	{
		return AllUtilsValue.CurrentLang== 0 || AllUtilsValue.CurrentLang==1 ||
				AllUtilsValue.CurrentLang== 2 ||
				AllUtilsValue.CurrentLang== 5 || AllUtilsValue.CurrentLang==6 ||
				AllUtilsValue.CurrentLang== 7 ||AllUtilsValue.CurrentLang== 9 ||
				AllUtilsValue.CurrentLang== 13||AllUtilsValue.CurrentLang==15 ||
				AllUtilsValue.CurrentLang== 18||AllUtilsValue.CurrentLang== 19 ||
				AllUtilsValue.CurrentLang==20 ||
				AllUtilsValue.CurrentLang==22 ||
				AllUtilsValue.CurrentLang==24 ||
				AllUtilsValue.CurrentLang==25 ||
				AllUtilsValue.CurrentLang==28||
				AllUtilsValue.CurrentLang==29||AllUtilsValue.CurrentLang==30||
				AllUtilsValue.CurrentLang==34||AllUtilsValue.CurrentLang==36||
				AllUtilsValue.CurrentLang==41||AllUtilsValue.CurrentLang==42||
				AllUtilsValue.CurrentLang==43||AllUtilsValue.CurrentLang==45;
	}
}
