/*
 * Help screen that lists the formularies the data handler reports as available. initActionBar sets
 * the layout and fetches the list, then shows either the "no formularies" text or the list, never
 * both. The inner FormularyAdapter turns each Formulary into a row with its name, plus a
 * description made of its info, its id and its effective date.
 */
package com.melsanex.activities.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.data.model.Formulary;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class HelpFormulariesActivity extends BaseActivity {
  
  private TextView emptyView;
  private ListView formulariesList;
  
  private FormularyAdapter adapter;
  
  public HelpFormulariesActivity() {
    super(true);    
  }
  
  @Override
  protected void initActionBar(Bundle savedInstanceState){
    super.initActionBar(savedInstanceState);
    // The layout is set here, in initActionBar rather than onCreate, so the two views looked up
    // below exist by the time they are used.
    setContentView(R.layout.help_formularies);
    
    formulariesList = (ListView)findViewById(R.id.help_formularies_list);  
    emptyView = (TextView)findViewById(R.id.help_no_formularies);
    
    List<Formulary> formularies = Epoc.getInstance().getDataHandler().getAvailableFormularies();
    // A null list and an empty list are handled the same way: only the empty-state text is made
    // visible.
    if( null == formularies || formularies.size() <= 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      adapter = new FormularyAdapter(Epoc.getInstance().getDataHandler().getAvailableFormularies());
      formulariesList.setVisibility(View.VISIBLE);
      formulariesList.setAdapter(adapter);      
    }
  }
  
  private class FormularyAdapter extends BaseAdapter {

    private List<Formulary> formularies;
    
    public FormularyAdapter(List<Formulary> formularies) {
      this.formularies = formularies;
    }
        
    @Override
    public int getCount()
    {
      return formularies.size();
    }

    @Override
    public Object getItem(int i)
    {
      return formularies.get(i);
    }

    @Override
    public long getItemId(int i)
    {
      // The position doubles as the row id.
      return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
      View workingView = view;
      // A recycled row view is reused, and a new one is inflated only when none is passed in.
      if( view == null) {
        workingView = getLayoutInflater().inflate(R.layout.help_formularies_item, null);
      }
      Formulary formulary = (Formulary)getItem(position);
      // Formats the date in the device's default locale, in long style.
      DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
      String descString = formulary.getInfo();
      String idString = formulary.getId();
      // getEffectiveDate is passed to Date(long), so it is treated as milliseconds since the
      // epoch.
      String effectiveDate = "Formulary Effective Date: " + dateFormatter.format(new Date(formulary.getEffectiveDate()));
      
      TextView tv = (TextView)workingView.findViewById(R.id.help_formularies_desc);
      // The description text has three lines: the info, the id, and the labelled effective date.
      tv.setText(descString + "\n" + idString + "\n" + effectiveDate);
      tv = (TextView)workingView.findViewById(R.id.help_formularies_name);
      tv.setText(formulary.getName());
      
      return workingView;
    }
  }
}
