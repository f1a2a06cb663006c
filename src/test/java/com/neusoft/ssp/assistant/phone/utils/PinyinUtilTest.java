package com.neusoft.ssp.assistant.phone.utils;

import static org.junit.Assert.assertEquals;

import com.neusoft.ssp.assistant.phone.Entity.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinUtilTest {

  private static SortModel contact(String sortKeySource) {
    SortModel m = new SortModel();
    m.setName(sortKeySource);
    m.setSortKey(PinyinUtil.getInstance().getSortKey(sortKeySource));
    return m;
  }

  // The contact list's sections: a Chinese name goes under the first letter of its pinyin, a
  // Latin name under its own letter upper-cased, anything else under "#", which sorts last.
  @Test
  public void contactsSortIntoLetterSectionsWithHashLast() {
    List<SortModel> list = new ArrayList<>();
    for (String name : new String[] {"张三", "110", "李四", "alice", "Bob"}) {
      list.add(contact(name));
    }
    Collections.sort(list, PinyinUtil.getInstance());
    StringBuilder keys = new StringBuilder();
    for (SortModel m : list) {
      keys.append(m.getSortKey());
    }
    assertEquals("ABLZ#", keys.toString());
  }
}
