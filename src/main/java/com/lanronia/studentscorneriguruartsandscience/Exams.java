/*
 * Plain holder pairing an exam id with its name, both kept as strings.
 */
package com.lanronia.studentscorneriguruartsandscience;

class Exams {
    String exam_id,exam_name;

    Exams(String exam_id, String exam_name) {
        this.exam_id = exam_id;
        this.exam_name = exam_name;
    }
}
