/*
 * Orders members by ascending createdAt, casting both arguments to TransceiverEntity whatever T
 * is.
 */
package app.ixretro.presentation.ui.main.detail

import app.chat.message.TransceiverEntity

class MemberComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T)
      : Int {
    o1 as TransceiverEntity
    o2 as TransceiverEntity
    return compareValues(o1.createdAt, o2.createdAt)
  }
}
