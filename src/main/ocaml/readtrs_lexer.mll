(* Lexer of the TPDB .trs format. Its tables are generated with ocamllex
   and copied into src/main/resources/pack/Readtrs_lexer.constants. *)
{
open Readtrs_parser

let keywords = [
  "VAR", (fun p -> VAR p);
  "THEORY", (fun p -> THEORY p);
  "RULES", (fun p -> RULES p);
  "STRATEGY", (fun p -> STRATEGY p);
  "EQUATIONS", (fun p -> EQUATIONS p);
  "INNERMOST", (fun p -> INNERMOST p);
  "OUTERMOST", (fun p -> OUTERMOST p);
  "CONTEXTSENSITIVE", (fun p -> CONTEXTSENSITIVE p);
]

let keyword_table = Hashtbl.create 17

let _ = List.iter (fun (k, t) -> Hashtbl.add keyword_table k t) keywords

let ident pos s =
  try (Hashtbl.find keyword_table s) pos with Not_found -> IDENT (pos, s)

exception Lexical_error of string
}

rule token = parse
  | [' ' '\t' '\r']+ { token lexbuf }
  | '\n'
      { let pos = lexbuf.Lexing.lex_curr_p in
        lexbuf.Lexing.lex_curr_p <-
          { pos with Lexing.pos_lnum = pos.Lexing.pos_lnum + 1;
                     Lexing.pos_bol = pos.Lexing.pos_cnum };
        token lexbuf }
  | "->" { ARROW }
  | "->=" { ARROWEQ }
  | "-><-" { JOIN }
  | "==" { EQUAL }
  | '(' { LPAREN }
  | ')' { RPAREN }
  | ',' { COMMA }
  | '|' { BAR }
  | [^ ' ' '\t' '\r' '\n' '(' ')' '"' ',' '|']+
      { ident lexbuf.Lexing.lex_start_p (Lexing.lexeme lexbuf) }
  | '"' [^ '"']* '"' { STRING (Lexing.lexeme lexbuf) }
  | eof { EOF }
